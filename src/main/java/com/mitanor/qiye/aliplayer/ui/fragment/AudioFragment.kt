/*
 * Runs an audio playback screen that shows `vm.playInfo` and `vm.showingQueue` in the cover,
 * labels, seek bar and buttons, and sends user taps to the shared `PlayInstance` player or to
 * `PlayerDispatch`. From `onAttach` to `onDetach` it listens for player state, progress and buffer
 * callbacks and for `PlayerTipEvent` on EventBus. Most of these callbacks change the views only
 * when `vm.playInfo` matches the player's current item by `isSamePlayInfo(true, PLAYER_NORMAL)`.
 * Seek bar values are milliseconds, while `audioProgress`, `lockStateAudioDuration` and
 * `tempProgress` are seconds, so values are multiplied or divided by 1000 where they cross.
 * `seekForManual` and `clickStart` both choose between driving the running player and starting
 * this item afresh.
 */
package com.mitanor.qiye.aliplayer.ui.fragment

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.aliyun.player.nativeclass.MediaInfo
import com.aliyun.player.nativeclass.TrackInfo
import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.utils.CommonUtil
import com.mitanor.base.utils.ImageUtils
import com.mitanor.base.utils.UIUtils
import com.mitanor.base.utils.log
import com.mitanor.qiye.R
import com.mitanor.qiye.aliplayer.imp.ImpBufferProgressChange
import com.mitanor.qiye.aliplayer.imp.ImpPlayerStateChange
import com.mitanor.qiye.aliplayer.imp.ImpProgressChange
import com.mitanor.qiye.aliplayer.player.PlayInstance
import com.mitanor.qiye.aliplayer.player.PlayerDispatch
import com.mitanor.qiye.aliplayer.player.PlayerTypeEnum
import com.mitanor.qiye.common.bean.PlayInfo
import com.mitanor.qiye.event.PlayerTipEvent
import com.mitanor.shukeui.utils.clickNoRepeat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AudioFragment  : BaseMediaFragment(), SeekBar.OnSeekBarChangeListener, ImpProgressChange,
    ImpBufferProgressChange, ImpPlayerStateChange {
    /**
     * Posts to the main looper, so the tip-hiding task runs on the UI thread; `showTip` and
     * `onDetach` clear its queue.
     */
    private val hand = Handler(Looper.getMainLooper())
    /**
     * Milliseconds a tip stays visible before `showTip`'s posted task hides it.
     */
    private val delayTime: Long = 3000

    override fun getLayoutId(): Int {
        return R.layout.fragment_audio
    }

    companion object {
        /**
         * Builds a new fragment on every call; no instance is cached.
         */
        fun get(): AudioFragment {
            return AudioFragment()
        }
    }

    override fun loadData() {

    }

    /**
     * `onDetach` undoes each of these four registrations; without that, the player's listener
     * lists and EventBus would keep referring to this fragment.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        EventBus.getDefault().register(this)
        PlayInstance.get().addPlayerStateChange(this)
        PlayInstance.get().addBufferProgressChange(this)
        PlayInstance.get().addProgressChange(this)
    }

    /**
     * Each call replaces any pending hide with its own hide after three seconds.
     */
    private fun showTip(tip: String) {
        // `requireView()` throws if there is no view, so tips must arrive only while the view
        // exists; the subscriber below runs on the main thread.
        requireView().findViewById<TextView>(R.id.tvCTip).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvCTip).text = tip
        // Passing null clears every pending task on this handler, and only tip hides are ever
        // posted here, so the newest tip gets the full three seconds.
        hand.removeCallbacksAndMessages(null)
        hand.postDelayed({
            // Uses the nullable `view` because the view may be gone when the delay ends.
            view?.findViewById<TextView>(R.id.tvCTip)?.visibility = View.INVISIBLE
        }, delayTime)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(e: PlayerTipEvent) {
        showTip(e.tip)
    }

    override fun observe() {
        // Every new `PlayInfo` value rewrites the cover, label, times and seek bar, then reapplies
        // the button rules.
        vm.playInfo.observe(this) {
            ImageUtils.loadImage(requireView().findViewById(R.id.ivCover), it.contentCover, ImageOptions())
            // Content types 0 to 4 get the play-list label and icon, -1 gets the bookshelf-list
            // label and icon, and any other value gets the add-to-bookshelf label and icon; type 3
            // is hidden anyway by `freshButtons`.
            val src = when (it.contentType) {
                0, 3, 4, 1, 2 -> {
                    requireView().findViewById<AppCompatTextView>(R.id.tvPlayList).text = "播放列表"
                    R.mipmap.player_play_list
                }

                -1 -> {
                    requireView().findViewById<AppCompatTextView>(R.id.tvPlayList).text = "书架列表"
                    R.mipmap.player_bookshelf
                }

                else -> {
                    requireView().findViewById<AppCompatTextView>(R.id.tvPlayList).text = "加入书架"
                    R.mipmap.player_addbookshelf
                }
            }
            requireView().findViewById<AppCompatTextView>(R.id.tvPlayList)
                .setCompoundDrawablesWithIntrinsicBounds(0, src, 0, 0)
            // Converts stored seconds to milliseconds for display; for example, `audioProgress` 75
            // gives 75000, and null gives 0.
            requireView().findViewById<TextView>(R.id.tvCurrentTime).text =
                CommonUtil.stringForTime(((it.audioProgress ?: 0).toInt()) * 1000)
            requireView().findViewById<TextView>(R.id.tvTotalTime).text =
                CommonUtil.stringForTime(it.lockStateAudioDuration.toInt() * 1000)
            // This maximum comes from the stored duration and is later replaced by the player's
            // total in `onProgressChange` or `onBufferProgressChange` when the items match.
            requireView().findViewById<SeekBar>(R.id.seekBar).max =
                it.lockStateAudioDuration.toInt() * 1000
            requireView().findViewById<SeekBar>(R.id.seekBar).progress =
                (it.audioProgress ?: 0).toInt() * 1000
            freshButtons()
        }

        // Receives the result of `vm.addBookshelf()`, which the `tvPlayList` tap triggers for
        // content types outside -1, 0, 1, 2 and 4.
        vm.addState.observe(this) {
            if (it) {
                // A bookshelf flag of 1 is what `freshButtons` needs to enable previous and next
                // for queue type 4.
                vm.playInfo.value?.bookshelfFlag = 1
                if (vm.playInfo.value?.isSamePlayInfo(
                        true, PlayerTypeEnum.PLAYER_NORMAL
                    ) == true
                ) {
                    // Copies the flag to the player's own item only when it is the same content,
                    // so the two items agree.
                    PlayInstance.get().playInfo?.bookshelfFlag = 1
                }

                requireView().findViewById<AppCompatTextView>(R.id.tvPlayList).text = "书架列表"
                requireView().findViewById<AppCompatTextView>(R.id.tvPlayList)
                    .setCompoundDrawablesWithIntrinsicBounds(
                        0, R.mipmap.player_play_list, 0, 0
                    )
                UIUtils.showToast("已加入书架")
            } else {
                UIUtils.showToast("加入书架失败，请重试！")
            }
        }
        vm.showingQueue.observe(this) {
            freshButtons()
        }
    }

    /**
     * Applies the visibility and enabled rules for the list label and the arrows; it is called
     * whenever the play info or the showing queue changes.
     */
    private fun freshButtons() {
        // Invisible rather than gone, so the layout keeps its space; a null play info or content
        // type 3 hides the label.
        requireView().findViewById<AppCompatTextView>(R.id.tvPlayList)
            ?.visibility = if (vm.playInfo.value.let { it != null && it.contentType != 3 }) View.VISIBLE else View.INVISIBLE

        // Queue type -1 hides both arrows whatever the queue holds.
        if (vm.showingQueue.value?.queueType == -1) {
            requireView().findViewById<AppCompatImageView>(R.id.ivPrevious)?.visibility =
                View.INVISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.ivNext)?.visibility = View.INVISIBLE
        } else {
            requireView().findViewById<AppCompatImageView>(R.id.ivPrevious)?.visibility =
                View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.ivNext)?.visibility = View.VISIBLE
            // Both arrows are disabled when the queue is null, empty or holds a single item, since
            // there is nowhere to move; for example, a queue of size 1 disables them.
            if (vm.showingQueue.value?.queue
                    .isNullOrEmpty() || (vm.showingQueue.value?.queue
                    ?.size ?: 0) <= 1
            ) {
                requireView().findViewById<AppCompatImageView>(R.id.ivPrevious)?.isEnabled = false
                requireView().findViewById<AppCompatImageView>(R.id.ivNext)?.isEnabled = false
            } else {
                // For queue type 4 the arrows follow the bookshelf flag, which `addState` sets to
                // 1.
                if (vm.showingQueue.value?.queueType == 4) {
                    val flag = vm.playInfo.value?.bookshelfFlag == 1
                    requireView().findViewById<AppCompatImageView>(R.id.ivPrevious)?.isEnabled = flag
                    requireView().findViewById<AppCompatImageView>(R.id.ivNext)?.isEnabled = flag
                } else {
                    requireView().findViewById<AppCompatImageView>(R.id.ivPrevious)?.isEnabled = true
                    requireView().findViewById<AppCompatImageView>(R.id.ivNext)?.isEnabled = true
                }
            }
        }
    }

    override fun initView() {
        super.initView()
        // Arrows start hidden and disabled until an observer runs `freshButtons`.
        requireView().findViewById<AppCompatImageView>(R.id.ivPrevious)?.isEnabled = false
        requireView().findViewById<AppCompatImageView>(R.id.ivNext)?.isEnabled = false
        requireView().findViewById<AppCompatImageView>(R.id.ivPrevious)?.visibility =
            View.INVISIBLE
        requireView().findViewById<AppCompatImageView>(R.id.ivNext)?.visibility = View.INVISIBLE
    }

    override fun onResume() {
        super.onResume()
        // Marks the start button selected only when this screen's content id matches the player's
        // and the player reports that it is playing.
        val view = requireView().findViewById<AppCompatImageView>(R.id.ivStart)
        if (view != null) {
            view.isSelected = vm.playInfo.value?.contentId == PlayInstance.get()
                .playInfo?.contentId && PlayInstance.get().isPlaying()
        }
    }

    override fun initListener() {
        requireView().findViewById<AppCompatTextView>(R.id.tvPlayList).clickNoRepeat {
            vm.playInfo.value?.let {
                // Types -1, 0, 1, 2 and 4 open dialog type 4; every other type, including 3, asks
                // to add the item to the bookshelf.
                when (it.contentType) {
                    -1, 0, 1, 2, 4 -> {
                        vm.toStatic("tap_content_play_audio_list")
                        vm.dialogType.value = 4
                    }

                    else -> {
                        vm.addBookshelf()
                    }
                }
            }
        }

        requireView().findViewById<AppCompatImageView>(R.id.ivFastBackward).clickNoRepeat {
            // Goes back 15000 ms and clamps at zero; for example, 40000 gives 25000, and 10000
            // gives 0.
            val progress =
                if (requireView().findViewById<SeekBar>(R.id.seekBar).progress - 15 * 1000 > 0) {
                    requireView().findViewById<SeekBar>(R.id.seekBar).progress - 15 * 1000
                } else {
                    0
                }
            seekForManual(progress)
            vm.playInfo.value?.isSamePlayInfo(true, PlayerTypeEnum.PLAYER_NORMAL)
                ?.let {
                    if (requireView().findViewById<SeekBar>(R.id.seekBar).progress - 15 * 1000 > 0) {
                        if (it) {
                            PlayInstance.get().seekTo(
                                (requireView().findViewById<SeekBar>(R.id.seekBar).progress - 15 * 1000).toLong()
                            )
                            if (PlayInstance.get().currentPlayState != 6) {
                                PlayerDispatch.start(PlayerTypeEnum.PLAYER_NORMAL)
                            }
                        } else {
                            requireView().findViewById<SeekBar>(R.id.seekBar).progress =
                                requireView().findViewById<SeekBar>(R.id.seekBar).progress - 15 * 1000
                        }
                    }
                }
        }

        requireView().findViewById<AppCompatImageView>(R.id.ivFastForward).clickNoRepeat {
            // Moves 15000 ms forward from the seek bar's current value and passes the result on
            // unchanged.
            val progress =
                requireView().findViewById<SeekBar>(R.id.seekBar).progress + 15 * 1000
            seekForManual(progress)
        }

        requireView().findViewById<AppCompatImageView>(R.id.ivPrevious).clickNoRepeat {
            vm.toStatic("tap_content_play_audio_prev")
            clickPrevious()
        }

        requireView().findViewById<AppCompatImageView>(R.id.ivStart).clickNoRepeat {
            vm.toStatic(
                if (it.isSelected) "tap_content_play_audio_suspend"
                else "tap_content_play_audio_start"
            )
            clickStart()
        }
        requireView().findViewById<AppCompatImageView>(R.id.ivNext).clickNoRepeat {
            vm.toStatic("tap_content_play_audio_next")
            clickNext()
        }

        // Of the three listener methods only `onStopTrackingTouch` acts, so a drag seeks once,
        // when it is released.
        requireView().findViewById<SeekBar>(R.id.seekBar)
            .setOnSeekBarChangeListener(this)
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    private fun clickPrevious() {
        vm.playInfo.value?.let {
            // Looks up the previous item from the showing queue, or from an empty list when there
            // is none, relative to the current play info, and hands it to `vm.getPlayInfo`.
            val bean = PlayInstance.getPreviousContent(
                vm.showingQueue.value?.queue ?: ArrayList(), it
            )
            vm.getPlayInfo(bean)
        }
    }

    override fun onTrackInfoInit(info: MediaInfo, item: PlayInfo) {
        // Calls the `ImpPlayerStateChange` default implementation and adds nothing here.
        super<ImpPlayerStateChange>.onTrackInfoInit(info, item)
    }

    override fun onTrackInfoChange(info: TrackInfo, item: PlayInfo) {
        // Calls the `ImpPlayerStateChange` default implementation and adds nothing here.
        super<ImpPlayerStateChange>.onTrackInfoChange(info, item)
    }

    override fun onPlayerStateChange(state: Int, currentGroup: PlayInfo) {
        // Listeners stay registered until `onDetach`, so callbacks can arrive after the view is
        // destroyed; this return skips them.
        if (view == null) return
        // State 6 is the only state that can select the start button, and then only when this
        // screen shows the player's current item.
        if (state == 6) {
            requireView().findViewById<AppCompatImageView>(R.id.ivStart)?.isSelected =
                vm.playInfo.value?.isSamePlayInfo(
                    true, PlayerTypeEnum.PLAYER_NORMAL
                ) ?: false
        } else {
            requireView().findViewById<AppCompatImageView>(R.id.ivStart)?.isSelected = false
        }
    }

    override fun onProgressChange(
        total: Long, current: Long, playState: Int, currentBean: PlayInfo
    ) {
        if (view == null) return
        val same = vm.playInfo.value?.isSamePlayInfo(true, PlayerTypeEnum.PLAYER_NORMAL)
        when (playState) {
            // States 0 to 5, 7 and 8 clear the selection; any state not listed leaves it as it is.
            0, 1, 2, 3, 4, 5, 7, 8 -> {
                requireView().findViewById<AppCompatImageView>(R.id.ivStart)?.isSelected = false
            }

            6 -> {
                requireView().findViewById<AppCompatImageView>(R.id.ivStart)?.isSelected = same == true
            }
        }
        if (same == true) {
            if (total >= 0) {
                // Sets max before progress because a SeekBar clamps progress to its current max.
                requireView().findViewById<SeekBar>(R.id.seekBar)?.max = total.toInt()
                requireView().findViewById<TextView>(R.id.tvTotalTime)?.text =
                    CommonUtil.stringForTime(requireView().findViewById<SeekBar>(R.id.seekBar).max)
            }
            // Unlike the time label, this sets progress even when `current` is negative.
            requireView().findViewById<SeekBar>(R.id.seekBar)?.progress = current.toInt()
            if (current >= 0) {
                requireView().findViewById<TextView>(R.id.tvCurrentTime)?.text =
                    CommonUtil.stringForTime(current.toInt())
                // Stores whole seconds; for example, 75500 ms becomes 75, which the `playInfo`
                // observer shows as 75000.
                vm.playInfo.value?.audioProgress = current / 1000
            }
        }
    }

    override fun onBufferProgressChange(total: Long, current: Long, currentBean: PlayInfo) {
        if (view == null) return
        vm.playInfo.value?.isSamePlayInfo(true, PlayerTypeEnum.PLAYER_NORMAL)?.let {
            if (it) {
                // The buffered amount uses the same millisecond scale as the progress.
                requireView().findViewById<SeekBar>(R.id.seekBar)?.secondaryProgress =
                    current.toInt()
                // Requires a strictly positive total here, while `onProgressChange` accepts zero.
                if (total > 0) {
                    requireView().findViewById<SeekBar>(R.id.seekBar)?.max = total.toInt()
                    requireView().findViewById<TextView>(R.id.tvTotalTime)?.text =
                        CommonUtil.stringForTime(requireView().findViewById<SeekBar>(R.id.seekBar).max)
                }
            }
        }
    }

    /**
     * 手动滑动 快进  快退
     */
    private fun seekForManual(progress: Int) {
        // For the player's current item this starts playback if the state is not 6 and then seeks
        // in milliseconds. For any other item it stores the target in seconds, such as 42 for
        // 42000 ms, in `tempProgress` and then starts playback through `clickStart`.
        if (vm.playInfo.value?.isSamePlayInfo(
                true, PlayerTypeEnum.PLAYER_NORMAL
            ) == true
        ) {
            if (PlayInstance.get().currentPlayState != 6) {
                PlayInstance.get().start()
            }
            PlayInstance.get().seekTo(progress.toLong())
        } else {

            vm.playInfo.value?.tempProgress = (progress.toLong() / 1000).toInt()
            clickStart()
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        seekBar?.let {
            seekForManual(it.progress)
        }
    }


    override fun onDetach() {
        // Any exception from unregistering is swallowed so the listener removals below still run.
        try {
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
        }
        // Drops a pending tip hide so no task outlives the fragment.
        hand.removeCallbacksAndMessages(null)
        PlayInstance.get().removeBufferProgressChange(this)
        PlayInstance.get().removeProgressChange(this)
        PlayInstance.get().removePlayerStateChange(this)
        super.onDetach()
    }

    /**
     * The not-same branch asks `PlayerDispatch` to play this item with the showing queue, or shows
     * a toast when there is no play info.
     */
    private fun clickStart() {
        val same = vm.playInfo.value?.isSamePlayInfo(
            true, PlayerTypeEnum.PLAYER_NORMAL
        )
        if (same != null && same) {
            // 修改当前播放列表
            PlayInstance.get().playingQueue = vm.showingQueue.value
            this@AudioFragment.log(
                "saveLastPlay 367 " + PlayInstance.get().playingQueue?.queueType
            )

            // The start button's selected state, kept by the player callbacks, decides whether a
            // tap pauses or resumes.
            if (requireView().findViewById<AppCompatImageView>(R.id.ivStart)?.isSelected == true) {
                // 直接暂停
                PlayInstance.get().pause(true, false)
            } else {
                // In state 4 the item is handed to `PlayerDispatch.toPlay` again with the showing
                // queue; other states simply resume through `PlayerDispatch.start`.
                if (PlayInstance.get().currentPlayState == 4) {
                    // 点击开始
                    vm.playInfo.value?.let {
                        PlayerDispatch.toPlay(
                            it,
                            true,
                            true,
                            vm.showingQueue.value,
                            PlayerTypeEnum.PLAYER_NORMAL
                        )
                    }
                } else {
                    PlayerDispatch.start(PlayerTypeEnum.PLAYER_NORMAL)
                }
            }
        } else {
            // 具体点击播放 初始化
            vm.playInfo.value?.let {
                PlayerDispatch.toPlay(
                    it,
                    true,
                    false,
                    vm.showingQueue.value,
                    PlayerTypeEnum.PLAYER_NORMAL
                )
            } ?: run {
                UIUtils.showToast("播放内容不存在")
            }
        }
    }
}
