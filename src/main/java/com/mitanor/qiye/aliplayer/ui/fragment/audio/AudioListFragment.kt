/*
 * Lists the player's queue, where entries can be deleted, tapped to play, or the play mode
 * switched. The queue comes from the activity-scoped PlayerVM, and each new showingQueue value is
 * pushed into the adapter. When AudioListVM reports a successful delete, the fragment asks
 * PlayerVM to reload the play list. initViewModel must run before observe and initView, which read
 * the lateinit view models.
 */
package com.mitanor.qiye.aliplayer.ui.fragment.audio

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.mitanor.base.mvvm.BaseVmFragment
import com.mitanor.qiye.R
import com.mitanor.qiye.adapter.PlayQueueAdapter
import com.mitanor.qiye.aliplayer.player.PlayInstance
import com.mitanor.qiye.aliplayer.ui.PlayerVM
import com.mitanor.shukebase.bean.PlayerQueue
import com.mitanor.shukeui.utils.clickNoRepeat
import kotlinx.android.synthetic.main.fragment_audio_list_portrait.*

class AudioListFragment : BaseVmFragment() {

	companion object {
		fun get(): AudioListFragment {
			return AudioListFragment()
		}
	}

	private lateinit var adapter: PlayQueueAdapter

	private lateinit var playerVm: PlayerVM

	private lateinit var vm: AudioListVM

	override fun initViewModel() {
		vm = getFragmentViewModel(AudioListVM::class.java)
		playerVm = getActivityViewModel(PlayerVM::class.java)
	}

	override fun observe() {
		vm.deleteState.observe(this, {
			if (it) {
				playerVm.getPlayList()
			}
		})
		playerVm.showingQueue.observe(this, {
			adapter.freshQueue(it)
		})
	}

	override fun getLayoutId(): Int {
		return R.layout.fragment_audio_list_portrait
	}

	// If set before the view exists, the listener is only stored and initListener later shows the
	// close button; if set afterwards, the button updates at once and is hidden when the listener
	// is null.
	var closeListener: (() -> Unit)? = null
		set(value) {
			field = value
			if (isViewLoad()) {
				tvClose.visibility = if (field != null) View.VISIBLE else View.GONE
				tvClose.clickNoRepeat {
					closeListener?.invoke()
				}
			}
		}

	override fun initListener() {
		if (null != closeListener) {
			tvClose.visibility = View.VISIBLE
			tvClose.clickNoRepeat {
				closeListener?.invoke()
			}
		}
		tvPlayType.clickNoRepeat {
			val newMode = PlayInstance.get().switchPlayMode()
			showMode(newMode)
		}
	}

	// Mode 0 shows the single-loop icon and label, and mode 1 the sequential-loop icon with the
	// queue size, so a 12-item queue shows a count of 12; any other value leaves the button
	// unchanged.
	private fun showMode(newMode: Int) {
		if (newMode == 0) {
			tvPlayType.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.audio_player_single_type, 0, 0, 0)
			tvPlayType.text = "单曲循环"
		} else if (newMode == 1) {
			tvPlayType.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.audio_player_cycle_type, 0, 0, 0)
			tvPlayType.text = "顺序循环 (${playerVm.showingQueue.value?.queue?.size ?: 0})"
		}
	}

	override fun loadData() {
	}

	override fun initView() {
		super.initView()
		val layoutManager = LinearLayoutManager(requireContext())
		rv.layoutManager = layoutManager
		// Falls back to an empty queue when PlayerVM has not loaded one yet.
		val newQueue = playerVm.showingQueue.value ?: PlayerQueue()
		adapter = PlayQueueAdapter(newQueue)
		adapter.onDelete = {
			vm.deleteFromBookshelf(it.contentId)
		}
		rv.adapter = adapter
		val selectIndex = adapter.selectIndex
		// Scroll the selected item into view unless it is already fully visible
		if (selectIndex >= 0) {
			val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
			val lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition()
			// For example, with items 0 to 7 fully visible and selectIndex 10, the list scrolls so
			// item 10 sits at the top.
			if (!(firstVisiblePosition <= selectIndex && selectIndex <= lastVisiblePosition)) {
				layoutManager.scrollToPositionWithOffset(selectIndex, 0)
			}
		}
		adapter.setOnItemClickListener { _, _, position ->
			val item = adapter.getItem(position) ?: return@setOnItemClickListener
			val contendId = item.contentId ?: return@setOnItemClickListener
			val nowPlayChapterId = PlayInstance.get().playInfo?.contentId
			// Tapping the entry that is already playing does nothing, so playback is not reloaded.
			if (nowPlayChapterId != contendId) {
				playerVm.getPlayInfo(contendId)
			}
		}
		showMode(PlayInstance.get().getPlayMode())
	}
}
