/*
 * Shows a compact bar for the last-played item stored by MusicDataUtil, with its cover, title,
 * circular progress and a time text, and lets the user play or pause it, open the full player, or
 * close the bar. loadData seeds vm.showingQueue and requests play info. The playInfo observer then
 * redraws the bar, reports true through enableCallback and asks for the play list. While attached,
 * the fragment listens to the PlayInstance singleton for progress and state changes, and a
 * TempVideoProgressEvent from EventBus also triggers a redraw.
 */
package com.mitanor.qiye.playbar

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.mvvm.BaseVmFragment
import com.mitanor.base.utils.CommonUtil
import com.mitanor.base.utils.ImageUtils
import com.mitanor.base.utils.UIUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.aliplayer.imp.ImpPlayerStateChange
import com.mitanor.qiye.aliplayer.imp.ImpProgressChange
import com.mitanor.qiye.aliplayer.player.PlayInstance
import com.mitanor.qiye.aliplayer.player.PlayerDispatch
import com.mitanor.qiye.aliplayer.player.PlayerTypeEnum
import com.mitanor.qiye.aliplayer.ui.PlayerVM
import com.mitanor.qiye.bean.LastPlayBean
import com.mitanor.qiye.common.bean.PlayInfo
import com.mitanor.qiye.event.HideAudioBarEvent
import com.mitanor.qiye.event.TempAudioRegisterStatusEvent
import com.mitanor.qiye.event.TempVideoProgressEvent
import com.mitanor.qiye.utils.AppUtils
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.qiye.utils.MusicDataUtil
import com.mitanor.qiye.view.singleview.PlayerCircleProgressBar
import com.mitanor.shukebase.bean.PlayerParameter
import com.mitanor.shukebase.bean.PlayerQueue
import com.mitanor.shukeui.utils.setNoRepeatClick

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AudioPlayBarFragment : BaseVmFragment(),
    ImpPlayerStateChange, ImpProgressChange {

    private lateinit var vm: PlayerVM

    /**
     * The host is told true when play info arrives, and false when there is no last play or when
     * one of the listed errors removes the stored record; nothing is reported while this is null.
     */
    var enableCallback: ((Boolean) -> Unit)? = null

    override fun initView() {
        super.initView()
        // The EventBus registration here is matched by the unregister in BaseFragment's dispose
        // when the view is destroyed, so the subscriber lives as long as the view.
        EventBus.getDefault().register(this)
    }

    override fun getLayoutId(): Int = R.layout.fragment_audio_paly_bar

    override fun initViewModel() {
        vm = getFragmentViewModel(PlayerVM::class.java)
    }

    override fun observe() {
        // The observed value itself is unused; the bar is redrawn from the stored last play, not
        // from the loaded info.
        vm.playInfo.observe(this, {
            freshUi(MusicDataUtil.getLastPlay())
            enableCallback?.invoke(true)
            vm.getPlayList()
        })
        vm.errorLiveData.observe(this, { error ->
            when (error.errorCode) {
                // For these error codes the stored record is deleted by pack when packId is
                // positive, otherwise by content id and queue type; false is reported only when a
                // record existed to delete.
                222, 695, 696, 697, 20006, 20009 -> {
                    val play = MusicDataUtil.getLastPlay()
                    if (play != null) {
                        if (play.packId > 0) {
                            AppUtils.deleteErrorForPack(play.packId)
                        } else {
                            AppUtils.deleteErrorForContent(play.contentId, play.queueType)
                        }
                        enableCallback?.invoke(false)
                    }
                }
            }
        })
        vm.showingQueue.observe(this, {
            when (it.queueType) {
                // Only a queue of type 4 is copied to the PlayInstance bookshelf; other queue
                // types are ignored.
                4 -> PlayInstance.get().bookshelf = it
            }
        })
    }

    override fun initListener() {
        // A single handler serves all three views and dispatches on the clicked view's id.
        setNoRepeatClick(
            requireView().findViewById(R.id.ivPlay), requireView().findViewById(R.id.ivClose),
            requireView().findViewById(R.id.flRoot)) {
            when (it.id) {
                R.id.ivPlay -> {
                    clickPlay()
                }
                R.id.flRoot -> {
                    val play = MusicDataUtil.getLastPlay()
                    if (play != null) {
                        val params = PlayerParameter(play.contentId, play.queueType)
                        // Audio items open the player with view mode 1, anything else with mode 2.
                        params.showPlayerView = if (play.isAudio) 1 else 2
                        IntentUtil.go2Player(it.context, params)
                    }
                }
                R.id.ivClose -> {
                    // The bar is hidden only from the stop callback, after playback has been
                    // stopped.
                    PlayInstance.get().stop {
                        EventBus.getDefault().post(HideAudioBarEvent())
                    }
                }
            }
        }
    }

    override fun loadData() {
        val play = MusicDataUtil.getLastPlay()
        if (play != null) {
            vm.showingQueue.value =
                    PlayerQueue().apply {
                        // A queueType of -1 gives clientType 2, any other gives 1. The queue is
                        // set before the info request, so clickPlay's fallback path can pass it
                        // along.
                        clientType = if (play.queueType == -1) 2 else 1
                        queueType = play.queueType
                    }
            vm.getPlayInfo(play.contentId)
        } else {
            enableCallback?.invoke(false)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Adding the listeners here and removing them in onDetach stops the singleton from holding
        // a detached fragment. Callbacks can still arrive while no view exists, which
        // onProgressChange checks for.
        PlayInstance.get().addProgressChange(this)
        PlayInstance.get().addPlayerStateChange(this)
    }

    override fun onDetach() {
        PlayInstance.get().removeProgressChange(this)
        PlayInstance.get().removePlayerStateChange(this)
        super.onDetach()
    }

    private fun freshUi(play: LastPlayBean?) {
        if (play == null) {
            return
        }
        val imageView = requireView().findViewById<ImageView>(R.id.ivCover)
        ImageUtils.loadImageRadius(
            imageView,
            play.playerCover,
            ImageOptions(0, R.mipmap.head_default).apply {
                radius = 4
            }
        )
        val textView = requireView().findViewById<TextView>(R.id.tvTitle)
        textView?.text = play.contentTitle
        val pro = requireView().findViewById<PlayerCircleProgressBar>(R.id.pb)
        // The percentage is computed from the stored values. For example, progress 30000 with
        // duration 120000 gives 25. Progress beyond the duration shows 100, and a zero duration
        // shows 0, which avoids a division by zero.
        val durationProgress = if (play.duration == 0L) 0
        else if (play.duration >= play.progress) (play.progress * 100 / play.duration).toInt()
        else 100
        pro?.progress = durationProgress
        val sProcess = CommonUtil.stringForTime(play.progress.toInt())
        val sDuration = CommonUtil.stringForTime(play.duration.toInt())
        val view = requireView().findViewById<TextView>(R.id.tvProgress)
        view?.text = String.format("%s/%s", sProcess, sDuration)
    }

    /**
     * The event's payload is ignored; the bar re-reads the stored last play.
     */
    @Subscribe
    fun event(event: TempVideoProgressEvent) {
        freshUi(MusicDataUtil.getLastPlay())
    }

    @Subscribe
    fun event(event: TempAudioRegisterStatusEvent) {
    }

    /**
     * Non-audio items open the player view. Audio items start the service first and act in its
     * callback. In state 6 playback is paused. Otherwise, if PlayInstance holds play info, state 4
     * replays it with the instance's queue and any other state resumes. With no instance info, the
     * ViewModel's info and showingQueue are used with the third flag false. If that is also
     * missing, a toast is shown.
     */
    private fun clickPlay() {
        val play = MusicDataUtil.getLastPlay()
        if (play != null) {
            if (play.isAudio) {
                PlayerDispatch.startService {
                    if (PlayInstance.get().currentPlayState == 6) {
                        PlayInstance.get().pause(true, true)
                    } else {
                        val info = PlayInstance.get().playInfo
                        if (info != null) {
                            if (PlayInstance.get().currentPlayState == 4) {
                                PlayerDispatch.toPlay(info,
                                    true,
                                    true,
                                    PlayInstance.get().playingQueue,
                                    PlayerTypeEnum.PLAYER_NORMAL)
                            } else {
                                PlayerDispatch.start(PlayerTypeEnum.PLAYER_NORMAL)
                            }
                        } else {
                            val playInfo = vm.playInfo.value
                            if (playInfo != null) {
                                PlayerDispatch.toPlay(playInfo,
                                    true,
                                    false,
                                    vm.showingQueue.value,
                                    PlayerTypeEnum.PLAYER_NORMAL)
                            } else {
                                UIUtils.showToast("查询失败!")
                            }
                        }
                    }
                }
            } else {
                val params = PlayerParameter(play.contentId, play.queueType)
                params.showPlayerView = 2
                IntentUtil.go2Player(requireContext(), params)
            }
        }
    }

    override fun onProgressChange(
        total: Long,
        current: Long,
        playState: Int,
        currentBean: PlayInfo
    ) {
        // Progress can arrive between view destruction and detach, so updates are dropped when no
        // view exists.
        if (view == null) return
        // In state 6 the cover and title are reloaded from the stored last play, so the bar
        // follows a change of the current item.
        if (playState == 6) {
            val play = MusicDataUtil.getLastPlay()
            if (play != null) {
                val imageView = requireView().findViewById<ImageView>(R.id.ivCover)
                ImageUtils.loadImageRadius(
                    imageView,
                    play.playerCover,
                    ImageOptions(0, R.mipmap.head_default).apply {
                        radius = 4
                    }
                )
                val textView = requireView().findViewById<TextView>(R.id.tvTitle)
                textView?.text = play.contentTitle
            }

        }
        // The total > 0 guard avoids a division by zero. Unlike freshUi, there is no clamp here,
        // so a current value above total yields more than 100.
        if (total > 0) {
            val pro = requireView().findViewById<PlayerCircleProgressBar>(R.id.pb)
            val durationProgress =
                (current * 100 / total).toInt()
            pro?.progress = durationProgress
            val sProcess = CommonUtil.stringForTime(current.toInt())
            val sDuration = CommonUtil.stringForTime(total.toInt())
            val view = requireView().findViewById<TextView>(R.id.tvProgress)
            view?.text = String.format("%s/%s", sProcess, sDuration)
        }

    }

    override fun onPlayerStateChange(state: Int, playInfo: PlayInfo) {
        val playerImage = requireView().findViewById<AppCompatImageView>(R.id.ivPlay)
        // The play button is selected exactly when the state is 6, the same state in which
        // clickPlay pauses instead of starting.
        playerImage?.isSelected = (state == 6)
    }
}
