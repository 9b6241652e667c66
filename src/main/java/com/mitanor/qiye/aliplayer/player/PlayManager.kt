/*
 * Plays short-video URLs through one shared AliPlayer, keeps a numeric play state, and passes
 * progress, buffer and state events on to registered listeners. initListener must run first: it
 * stores the player and attaches the callbacks that update currentPlayState, currentPosition and
 * PlayInfoInstance.shortVideoMap. toPlay stops the current playback, waits HANDLER_DELAY on the
 * main looper, then sets the new source, prepares with auto-play and seeks to a saved resume
 * point. While playing, the info listener saves the position in seconds under the video key, and
 * completion removes that entry so the next play starts from zero.
 */
package com.mitanor.qiye.aliplayer.player

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.KeyEvent
import com.aliyun.player.AliPlayer
import com.aliyun.player.IPlayer
import com.aliyun.player.bean.InfoCode
import com.aliyun.player.source.UrlSource
import com.mitanor.base.BaseApplication
import com.mitanor.base.utils.UIUtils
import com.mitanor.base.utils.log
import com.mitanor.qiye.aliplayer.imp.ImpBufferProgressChange
import com.mitanor.qiye.aliplayer.imp.ImpPlayerStateChange
import com.mitanor.qiye.aliplayer.imp.ImpProgressChange
import com.mitanor.qiye.aliplayer.ui.PlayInfoInstance
import com.mitanor.qiye.aliplayer.ui.ShortVideoDuration
import com.mitanor.qiye.aliplayer.ui.fragment.dialog.TimeEnum
import com.mitanor.qiye.aliplayer.util.NetWatchdog
import com.mitanor.qiye.common.bean.PlayInfo
import com.mitanor.qiye.player.AudioFocusPresenter
import com.mitanor.qiye.service.AudioQuitTimer
import java.util.concurrent.ConcurrentHashMap

object PlayManager {
    /**
     * Milliseconds between stopping the player and running stop's follow-up, during which playInfo
     * is cleared.
     */
    private const val HANDLER_DELAY = 300L
    /**
     * Stays null until initListener runs; every call goes through a safe call, so nothing happens
     * before then.
     */
    private var player: AliPlayer? = null
    /**
     * Set only inside setUrl's callback and cleared by stop and clearData; every listener
     * notification is skipped while it is null.
     */
    private var playInfo: PlayInfo? = null

    fun getPlayInfo(): PlayInfo? = playInfo
    //0:未知 1:空闲 4:停止 5:错误 6:播放中 7:暂停 8:已准备 9:已初始化
    private var currentPlayState = 0

    fun getCurrentPlayState(): Int = currentPlayState
    /**
     * Raw position from the CurrentPosition event; divided by 1000 before it is saved in
     * shortVideoMap.
     */
    private var currentPosition = 0L
    private var toPlayForError = false
    /**
     * Keyed by hashCode, so adding the same object twice keeps one entry, and two objects with
     * equal hash codes replace each other; the concurrent map lets listeners be added or removed
     * while a notification loop iterates.
     */
    private val impProgressChangeMap = ConcurrentHashMap<Int, ImpProgressChange>()
    private val impBufferProgressChangeMap = ConcurrentHashMap<Int, ImpBufferProgressChange>()
    private val impPlayerStateChangeMap = ConcurrentHashMap<Int, ImpPlayerStateChange>()
    /**
     * Bound to the main looper, so stop's follow-up and toPlay's source setup run on the main
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    fun addProgressChange(impProgressChange: ImpProgressChange) {
        impProgressChangeMap[impProgressChange.hashCode()] = impProgressChange
    }

    /**
     * Removal looks up hashCode only, so it needs an object whose hash matches the one that was
     * added.
     */
    fun removeProgressChange(impProgressChange: ImpProgressChange) {
        impProgressChangeMap.remove(impProgressChange.hashCode())
    }

    fun addBufferProgressChange(impBufferProgressChange: ImpBufferProgressChange) {
        impBufferProgressChangeMap[impBufferProgressChange.hashCode()] = impBufferProgressChange
    }

    fun removeBufferProgressChange(impBufferProgressChange: ImpBufferProgressChange) {
        impBufferProgressChangeMap.remove(impBufferProgressChange.hashCode())
    }

    fun addPlayerStateChange(impPlayerStateChange: ImpPlayerStateChange) {
        impPlayerStateChangeMap[impPlayerStateChange.hashCode()] = impPlayerStateChange
    }

    fun removePlayerStateChange(impPlayerStateChange: ImpPlayerStateChange) {
        impPlayerStateChangeMap.remove(impPlayerStateChange.hashCode())
    }

    /**
     * Without playInfo the state is reset to 0, so this returns false even if the player last
     * reported started.
     */
    fun isPlaying(): Boolean {
        if (playInfo == null) {
            currentPlayState = 0
        }
        return currentPlayState == 6
    }

    fun toPlay(playInfo: PlayInfo, force: Boolean = false) {
        AudioFocusPresenter.get().requestAudioFocus()
        // The result of isSamePlayInfo is compared with true, so both null and false count as a
        // different item; force bypasses the check.
        if ((playInfo.isSamePlayInfo(false, PlayerTypeEnum.PLAYER_SHORT) != true || force || toPlayForError)) {
            // A null shortBean skips everything, but audio focus has already been requested.
            playInfo.shortBean?.let {short->
                log("videoPlay 649 播放地址有效")
                // A null or empty URL only shows a toast and leaves the current playback
                // untouched.
                if (TextUtils.isEmpty(short.videoUrl) == false) {
                    // This block runs HANDLER_DELAY after stop, once stop has cleared the old
                    // playInfo.
                    setUrl(short.videoUrl!!) {
                        this.playInfo = playInfo
                        setAuto2Play()
                        prepare()
                        //未播放到接近结尾时，从上次记录的位置继续播放
                        val videoDuration = PlayInfoInstance.shortVideoMap[short.videoKey]
                        // Resume only when more than 5 seconds would remain: with total 120 and
                        // saved 60, 120 > 65 seeks to 60000; with saved 118, 120 > 123 fails and
                        // playback starts at 0; without an entry, it also starts at 0.
                        val seekTime = if (videoDuration != null && videoDuration.total > videoDuration.duration + 5) videoDuration.duration else 0
                        seekTo(seekTime * 1000L)
                    }
                } else {
                    UIUtils.showToast("播放地址异常")
                }
            }
        }
    }

    /**
     * Only warns on a mobile connection, and only start calls it, so auto-play from toPlay shows
     * no warning.
     */
    private fun showNetTip() {
        if (NetWatchdog.isMobileConnected(BaseApplication.getApp()) == true) {
            UIUtils.showToast("当前为运营商网络播放，请注意流量消耗")
        }
    }

    /**
     * The new source is set only after stop's delay has passed, and the callback runs only after
     * that.
     */
    private fun setUrl(url: String, success: (() -> Unit)? = null) {
        stop {
            player?.setDataSource(UrlSource().apply { this.uri = url })
            success?.invoke()
        }
    }

    private fun prepare() {
        player?.prepare()
    }

    fun start() {
        AudioFocusPresenter.get().requestAudioFocus()
        player?.start()
        showNetTip()
    }

    fun pause() {
        player?.pause()
    }

    /**
     * The remote-control toggle passes false, which keeps audio focus while paused.
     */
    fun pause(abandonFocus:Boolean) {
        pause()
        if(abandonFocus){
            AudioFocusPresenter.get().abandonAudioFocus()
        }
    }

    /**
     * The player stops at once, but playInfo is cleared and the callback runs only after
     * HANDLER_DELAY.
     */
    fun stop(function: (() -> Unit)? = null) {
        player?.stop()
        //延迟后清空playInfo，再执行回调
        handler.postDelayed({
            playInfo = null
            function?.invoke()
        }, HANDLER_DELAY)
    }

    fun seekTo(position: Long) {
        player?.seekTo(position, IPlayer.SeekMode.Accurate)
    }

    /**
     * Removing pending callbacks first stops a queued setUrl step from setting a source on the
     * player after it has been released.
     */
    fun release() {
        handler.removeCallbacksAndMessages(null)
        clearData()
    }

    private fun setAuto2Play() {
        player?.isAutoPlay = true
    }

    /**
     * The reference is stored even when it is null, and then no listeners are attached.
     */
    fun initListener(player: AliPlayer?){
        this.player = player
        player?.setOnErrorListener { errorInfo ->
            log(errorInfo.msg)
        }
        player?.setOnInfoListener { infoBean ->
            when (infoBean.code?:InfoCode.Unknown) {
                InfoCode.Unknown -> currentPlayState = 0
                InfoCode.LoopingStart -> currentPlayState = 6
                // Passes the player duration and the buffered position from extraValue to the
                // buffer listeners, only while playInfo is set.
                InfoCode.BufferedPosition -> {
                    playInfo?.let { playInfo ->
                        val videoTotalProgress = player.duration
                        impBufferProgressChangeMap.forEach {
                            it.value.onBufferProgressChange(videoTotalProgress, infoBean.extraValue, playInfo)
                        }
                    }
                }
                InfoCode.CurrentPosition -> {
                    currentPosition = infoBean.extraValue
                    playInfo?.let { playInfo ->
                        val videoTotalProgress = player.duration
                        // A missing shortBean or videoKey falls back to the key "".
                        val videoDuration = PlayInfoInstance.shortVideoMap[playInfo.shortBean?.videoKey ?: ""]
                        // The first report creates the entry from whole seconds, for example
                        // duration 90500 and position 30200 give ShortVideoDuration(90, 30); later
                        // reports update only the position.
                        if (videoDuration == null) {
                            PlayInfoInstance.shortVideoMap[playInfo.shortBean?.videoKey ?: ""] =
                                ShortVideoDuration(videoTotalProgress.toInt() / 1000, currentPosition.toInt() / 1000)
                        } else {
                            videoDuration.duration = currentPosition.toInt() / 1000
                        }
                        // Progress listeners get the raw position, not the seconds saved in the
                        // map.
                        impProgressChangeMap.forEach {
                            it.value.onProgressChange(videoTotalProgress, currentPosition, currentPlayState, playInfo)
                        }
                    }
                }
                InfoCode.AutoPlayStart -> currentPlayState = 6
                InfoCode.SwitchToSoftwareVideoDecoder -> log("设置了硬解，但是切换为软解")
                InfoCode.AudioCodecNotSupport -> log("音频解码格式不支持")
                InfoCode.AudioDecoderDeviceError -> log("音频解码器设备失败")
                InfoCode.VideoCodecNotSupport -> log("视频解码格式不支持")
                InfoCode.VideoDecoderDeviceError -> log("视频解码器设备失败")
                InfoCode.VideoRenderInitError -> log("视频渲染设备初始化失败")
                InfoCode.NetworkRetry -> log("网络失败，需要重试")
                InfoCode.CacheSuccess -> log("缓存成功")
                InfoCode.CacheError -> log("缓存失败")
                InfoCode.LowMemory -> log("系统无可用内存来存放媒体数据")
                InfoCode.NetworkRetrySuccess -> log("网络重试成功。")
                InfoCode.SubtitleSelectError -> log("字幕选择失败。")
                InfoCode.DirectComponentMSG -> log("播放组件中透传输出的消息。")
                InfoCode.RTSServerMaybeDisconnect -> log("RTS 服务器可能断开连接。")
                InfoCode.RTSServerRecover -> log("RTS 服务器恢复连接。")
                InfoCode.DemuxerTraceID -> log("DemuxerTraceID。")
                else -> {}
            }
        }
        player?.setOnCompletionListener {
            log("seek finish")
        }
        player?.setOnTrackChangedListener(null)
        player?.setOnStateChangedListener {status->
            var mStatusStr = ""
            when (status) {
                IPlayer.unknow -> {
                    mStatusStr = "unknow"
                    currentPlayState = 0
                }
                IPlayer.idle -> {
                    mStatusStr = "idle"
                    currentPlayState = 1
                }
                IPlayer.initalized -> {
                    mStatusStr = "initalized"
                    currentPlayState = 9
                }
                IPlayer.prepared -> {
                    mStatusStr = "prepared"
                    currentPlayState = 8
                }
                IPlayer.started -> {
                    mStatusStr = "started"
                    currentPlayState = 6
                }
                IPlayer.paused -> {
                    mStatusStr = "paused"
                    currentPlayState = 7
                }
                IPlayer.stopped -> {
                    mStatusStr = "stopped"
                    currentPlayState = 4
                }
                IPlayer.completion -> {
                    mStatusStr = "completion"
                    // If the quit timer is set to stop at the end of playback, completing the
                    // video closes that timer.
                    if (AudioQuitTimer.getInstance().stopWhenComplete()) {
                        AudioQuitTimer.getInstance().setTimerStatus(TimeEnum.CLOSE)
                    }
                    currentPosition = 0L
                    // Dropping the entry makes toPlay start this video from 0 next time.
                    PlayInfoInstance.shortVideoMap.remove(playInfo?.shortBean?.videoKey ?: "")

                    //完成播放后，以0进度通知监听者
                    playInfo?.let {playInfo->
                        val videoTotalProgress = player.duration
                        // Listeners see position 0 with the state from before completion; the
                        // state becomes 4 only after the loop.
                        impProgressChangeMap.forEach {
                            it.value.onProgressChange(videoTotalProgress, currentPosition, currentPlayState, playInfo)
                        }
                        playInfo.videoProgress = currentPosition
                        // Because this is inside playInfo?.let, the state stays unchanged when
                        // playInfo is null.
                        currentPlayState = 4
                    }
                }
                IPlayer.error -> {
                    mStatusStr = "error"
                    currentPlayState = 5
                }
            }
            log("播放状态:$mStatusStr")
            // State listeners get the value already mapped above, so on completion they receive 4.
            playInfo?.let {playInfo->
                impPlayerStateChangeMap.forEach {
                    it.value.onPlayerStateChange(currentPlayState, playInfo)
                }
            }
        }
    }

    /**
     * A stop key calls stop without a callback; the other four keys all toggle by the current
     * state, so PLAY can also pause.
     */
    fun remoteControl(event: KeyEvent) {
        when (event.keyCode) {
            KeyEvent.KEYCODE_MEDIA_STOP -> {
                stop()
            }
            KeyEvent.KEYCODE_HEADSETHOOK,
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
            KeyEvent.KEYCODE_MEDIA_PLAY, KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                if (isPlaying()) {
                    pause(false)
                } else {
                    start()
                }
            }
        }
    }

    /**
     * Stops before releasing and resets the state, playInfo and position.
     */
    private fun clearData() {
        player?.stop()
        currentPlayState = 0
        playInfo = null
        currentPosition = 0L
        player?.release()
    }
}
