/*
 * Routes player calls to one of two engines, PlayInstance for the normal audio and video path and
 * PlayManager for short videos, chosen per call by PlayerTypeEnum. PLAYER_NONE makes every routed
 * call do nothing. startService starts and binds AliService, and once the binder arrives both of
 * its AliPlayer instances get a config, a cache and their listeners. Starting or playing one type
 * pauses the other. toPlay also records the active type for media keys and points audio focus at
 * that player. release tears down the quit timer, the notification and the service.
 */
package com.mitanor.qiye.aliplayer.player

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.media.AudioManager
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.KeyEvent
import android.view.Surface

import androidx.core.content.ContextCompat

import com.aliyun.player.AliPlayer
import com.aliyun.player.nativeclass.CacheConfig
import com.mitanor.base.BaseApplication
import com.mitanor.qiye.aliplayer.imp.ImpBufferProgressChange
import com.mitanor.qiye.aliplayer.imp.ImpPlayerStateChange
import com.mitanor.qiye.aliplayer.imp.ImpProgressChange
import com.mitanor.qiye.aliplayer.ui.fragment.dialog.TimeEnum
import com.mitanor.qiye.common.bean.PlayInfo
import com.mitanor.qiye.player.AudioFocusPresenter
import com.mitanor.qiye.player.ImpAudioFocusCallback
import com.mitanor.qiye.service.AudioQuitTimer
import com.mitanor.shukebase.bean.PlayerQueue

import java.lang.ref.WeakReference

object PlayerDispatch {
    /**
     * The callback given to startService runs after this fixed delay; nothing ties it to
     * onServiceConnected, so the binder may still be null when it runs.
     */
    private const val handlerDelay = 300L
    /**
     * Written only by toPlay and read only by remoteControl; while it is still PLAYER_NONE, media
     * keys are ignored.
     */
    private var playType = PlayerTypeEnum.PLAYER_NONE
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set in onServiceConnected and cleared on disconnect or release; while null, the notification
     * calls do nothing and getPlay returns null.
     */
    private var binder:AliService.AliPlayerBinder ?= null
    /**
     * Fetched on the first initPlayer; until then getVolume returns 0 and getMaxVolume returns 15.
     */
    private var audioManager: AudioManager? = null
    /**
     * Moves NONE to BINDING in startService and BINDING to BOUND on connect, and goes back to NONE
     * in stopService, on disconnect and in release; startService checks it so it binds only once.
     */
    internal var binderState = PlayerBinderStateEnum.BINDER_STATE_NONE

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // A binder of any other type is ignored and leaves the state at BINDING, so
            // startService will not bind again.
            if (service is AliService.AliPlayerBinder) {
                binder = service
                binderState = PlayerBinderStateEnum.BINDER_STATE_BOUND
                // Must follow the binder assignment because getPlay reads binder.
                initPlayer()
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // Returning to NONE lets the next startService bind again; the listeners are not
            // attached to any new players until that bind connects.
            binderState = PlayerBinderStateEnum.BINDER_STATE_NONE
            binder = null
        }
    }

    /**
     * The listener goes into the chosen engine's own list, so the matching remove call needs the
     * same type; PLAYER_NONE drops it silently.
     */
    fun addProgressChange(playType: PlayerTypeEnum, impProgressChange: ImpProgressChange) {
        when (playType) {
            PlayerTypeEnum.PLAYER_NORMAL -> {
                PlayInstance.get().addProgressChange(impProgressChange)
            }
            PlayerTypeEnum.PLAYER_SHORT -> {
                PlayManager.addProgressChange(impProgressChange)
            }
            else -> {}
        }
    }

    fun removeProgressChange(playType: PlayerTypeEnum, impProgressChange: ImpProgressChange) {
        when (playType) {
            PlayerTypeEnum.PLAYER_NORMAL -> {
                PlayInstance.get().removeProgressChange(impProgressChange)
            }
            PlayerTypeEnum.PLAYER_SHORT -> {
                PlayManager.removeProgressChange(impProgressChange)
            }
            else -> {}
        }
    }

    fun addBufferProgressChange(
        playType: PlayerTypeEnum,
        impBufferProgressChange: ImpBufferProgressChange
    ) {
        when (playType) {
            PlayerTypeEnum.PLAYER_NORMAL -> {
                PlayInstance.get().addBufferProgressChange(impBufferProgressChange)
            }
            PlayerTypeEnum.PLAYER_SHORT -> {
                PlayManager.addBufferProgressChange(impBufferProgressChange)
            }
            else -> {}
        }
    }

    fun removeBufferProgressChange(
        playType: PlayerTypeEnum,
        impBufferProgressChange: ImpBufferProgressChange
    ) {
        when (playType) {
            PlayerTypeEnum.PLAYER_NORMAL -> {
                PlayInstance.get().removeBufferProgressChange(impBufferProgressChange)
            }
            PlayerTypeEnum.PLAYER_SHORT -> {
                PlayManager.removeBufferProgressChange(impBufferProgressChange)
            }
            else -> {}
        }
    }

    fun addPlayerStateChange(playType: PlayerTypeEnum, impPlayerStateChange: ImpPlayerStateChange) {
        when (playType) {
            PlayerTypeEnum.PLAYER_NORMAL -> {
                PlayInstance.get().addPlayerStateChange(impPlayerStateChange)
            }
            PlayerTypeEnum.PLAYER_SHORT -> {
                PlayManager.addPlayerStateChange(impPlayerStateChange)
            }
            else -> {}
        }
    }

    fun removePlayerStateChange(
        playType: PlayerTypeEnum,
        impPlayerStateChange: ImpPlayerStateChange
    ) {
        when (playType) {
            PlayerTypeEnum.PLAYER_NORMAL -> {
                PlayInstance.get().removePlayerStateChange(impPlayerStateChange)
            }
            PlayerTypeEnum.PLAYER_SHORT -> {
                PlayManager.removePlayerStateChange(impPlayerStateChange)
            }
            else -> {}
        }
    }

    /**
     * Starts the foreground service on every call but binds only from NONE, so repeated calls do
     * not stack bindings.
     */
    fun startService(function: (() -> Unit)? = null) {
        BaseApplication.getApp().apply app@{
            Intent(this, AliService::class.java).apply {
                // On Android 8 and later this requires AliService to call startForeground promptly
                // after starting.
                ContextCompat.startForegroundService(this@app,this)
                if(binderState == PlayerBinderStateEnum.BINDER_STATE_NONE){
                    binderState = PlayerBinderStateEnum.BINDER_STATE_BINDING
                    this@app.bindService(this, connection, Context.BIND_AUTO_CREATE)
                }
            }

            function?.let {
                // Runs on the main looper after handlerDelay whether or not binding has succeeded.
                handler.postDelayed({it.invoke()}, handlerDelay)
            }
        }
    }

    /**
     * Adapts audio focus events to the short player; isManualPause is dropped because
     * PlayManager.pause takes only abandonFocus.
     */
    private val shortAudioFocusCallback = object : ImpAudioFocusCallback {
        override fun isPlaying(): Boolean {
            return PlayManager.isPlaying()
        }

        override fun toPlay() {
            PlayManager.start()
        }

        override fun toPause(isManualPause: Boolean, abandonFocus: Boolean) {
            PlayManager.pause(abandonFocus)
        }
    }
    /**
     * Adapts audio focus events to the normal player, passing both pause flags through.
     */
    private val normalAudioFocusCallback = object : ImpAudioFocusCallback {
        override fun isPlaying(): Boolean {
            return PlayInstance.get().isPlaying()
        }

        override fun toPlay() {
            PlayInstance.get().start()
        }

        override fun toPause(isManualPause: Boolean, abandonFocus: Boolean) {
            PlayInstance.get().pause(isManualPause, abandonFocus)
        }
    }

    /**
     * With a null player only the AudioManager is fetched. Otherwise the settings are edited on
     * the config read from the player and then assigned back through this.config, with volume set
     * to full.
     */
    private fun initPlayer(aliPlayer: AliPlayer?) {
        val config = aliPlayer?.config
        config?.run {
            mClearFrameWhenStop = true
            mNetworkTimeout = 5_000
            mNetworkRetryCount = 3
            mMaxDelayTime = 5000
            mMaxBufferDuration = 80_000
            mHighBufferDuration = 30_000
            mStartBufferDuration = 5000
        }
        // audioManager is fetched once and shared by setVolume, getVolume and getMaxVolume.
        BaseApplication.getApp().apply {
            if(audioManager == null){
                audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            }
        }
        aliPlayer?.run {
            setVolume(1f)
            this.config = config
            // Turns on the SDK disk cache in the app cache directory with limits of 100 for
            // duration and 200 for size.
            setCacheConfig(CacheConfig().apply {
                mEnable = true
                mMaxDurationS = 100
                mDir = BaseApplication.getApp().cacheDir.path
                mMaxSizeMB = 200
            })

        }
    }

    /**
     * 必须在bindService完成后调用
     */
    private fun initPlayer() {
        // Both players are configured before their listeners are attached.
        initPlayer(getPlay(PlayerTypeEnum.PLAYER_NORMAL))
        initPlayer(getPlay(PlayerTypeEnum.PLAYER_SHORT))
        PlayInstance.get().initListener(getPlay(PlayerTypeEnum.PLAYER_NORMAL))
        PlayManager.initListener(getPlay(PlayerTypeEnum.PLAYER_SHORT))
    }

    /**
     * Unbinds only when a bind was made, since Android throws when unbinding a connection that was
     * never bound; it then stops the service in every case.
     */
    internal fun stopService() {
        BaseApplication.getApp().apply {
            if(binderState != PlayerBinderStateEnum.BINDER_STATE_NONE){
                unbindService(connection)
                binderState = PlayerBinderStateEnum.BINDER_STATE_NONE
            }
            stopService(Intent(this, AliService::class.java))
        }
    }

    /**
     * Stops both engines whichever one is active, passing the same callback to each.
     */
    fun stop(function: (() -> Unit)? = null) {
        PlayInstance.get().stop(function)
        PlayManager.stop(function)
    }


    /**
     * The notification calls below do nothing while the service is not bound.
     */
    fun showPlaying(playInfo: PlayInfo) {
        binder?.showPlaying(playInfo)
    }

    internal fun releaseNotify(){
        binder?.releaseNotify()
    }

    fun showEmptyingNotify() {
        binder?.showEmptyingNotify()
    }

    fun showPausing(playInfo: PlayInfo) {
        binder?.showPausing(playInfo)
    }

    /**
     * The short player is released at once. The rest runs in PlayInstance's release callback: the
     * timer is closed, then the notification is removed before the service is unbound and stopped.
     */
    fun release() {
        PlayManager.release()
        PlayInstance.get().release {
            //关闭定时关闭
            AudioQuitTimer.getInstance().setTimerStatus(TimeEnum.CLOSE)
            releaseNotify()
            stopService()
            // Reset here as well, so a later startService binds afresh even if stopService found
            // no binding.
            binderState = PlayerBinderStateEnum.BINDER_STATE_NONE
            binder = null
        }
    }

    /**
     * The target comes from the last toPlay, not from the event.
     */
    fun remoteControl(event: KeyEvent) {
        when (playType) {
            PlayerTypeEnum.PLAYER_NORMAL -> {
                PlayInstance.get().remoteControl(event)
            }
            PlayerTypeEnum.PLAYER_SHORT -> {
                PlayManager.remoteControl(event)
            }
            else -> {}
        }
    }

    /**
     * Pauses both engines as a manual pause that keeps focus; only the normal engine then
     * advances, and for other types playback just stays paused.
     */
    fun nextPlayInfo(playType: PlayerTypeEnum) {
        PlayManager.pause()
        PlayInstance.get().pause(true, false)
        when (playType) {
            PlayerTypeEnum.PLAYER_NORMAL -> {
                PlayInstance.get().nextPlayInfo()
            }
            else -> {}
        }
    }

    /**
     * Only the normal engine can report audio; every other type returns false.
     */
    fun isAudio(playType: PlayerTypeEnum): Boolean {
        return when (playType) {
            PlayerTypeEnum.PLAYER_NORMAL -> {
                PlayInstance.get().isAudio
            }
            else -> {
                false
            }
        }
    }

    /**
     * Sets the system music stream volume, not the player volume; flags 0 shows no volume UI, and
     * the value should lie in 0..getMaxVolume().
     */
    fun setVolume(volume: Int) {
        audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
    }
    fun getVolume():Int = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0
    fun getMaxVolume():Int = audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ?: 15

    fun getPlayInfo(playType: PlayerTypeEnum): PlayInfo? {
        return when (playType) {
            PlayerTypeEnum.PLAYER_NORMAL -> {
                PlayInstance.get().playInfo
            }
            PlayerTypeEnum.PLAYER_SHORT -> {
                PlayManager.getPlayInfo()
            }
            else -> null
        }
    }

    /**
     * Pauses the other engine first, as a manual pause without giving up focus, so the two do not
     * play at once through this path.
     */
    fun start(playType: PlayerTypeEnum) {
        when (playType) {
            PlayerTypeEnum.PLAYER_NORMAL -> {
                pause(true, false, PlayerTypeEnum.PLAYER_SHORT)
                PlayInstance.get().start()
            }
            PlayerTypeEnum.PLAYER_SHORT -> {
                pause(true, false, PlayerTypeEnum.PLAYER_NORMAL)
                PlayManager.start()
            }
            else -> {}
        }
    }

    /**
     * The player is captured when this is called; before binding, RenderView holds null and its
     * surface callbacks do nothing.
     */
    fun addRender(playType: PlayerTypeEnum, iRenderView: IRenderView?) {
        val play = getPlay(playType)
        iRenderView?.addRenderCallback(RenderView(play))
    }

    /**
     * Returns null while unbound or for PLAYER_NONE.
     */
    private fun getPlay(playType: PlayerTypeEnum): AliPlayer? {
        var player: AliPlayer ?= null
        when (playType) {
            PlayerTypeEnum.PLAYER_NORMAL -> {
                player = binder?.aliPlayer
            }
            PlayerTypeEnum.PLAYER_SHORT -> {
                player = binder?.shortPlayer
            }
            else -> {}
        }
        return player
    }

    /**
     * Holds the player weakly so the render callback does not keep it alive. It attaches the
     * surface on create and detaches it on destroy; the new width and height are not passed on.
     */
    class RenderView(player: AliPlayer?) : IRenderView.IRenderCallback {
        private val weak = WeakReference(player)
        override fun onSurfaceCreate(surface: Surface) {
            weak.get()?.setSurface(surface)
        }

        override fun onSurfaceChanged(width: Int, height: Int) {
            weak.get()?.surfaceChanged()
        }

        override fun onSurfaceDestroyed() {
            weak.get()?.setSurface(null)
        }
    }

    /**
     * Returns 0 while unbound or for PLAYER_NONE.
     */
    fun getDuration(playType: PlayerTypeEnum): Long {
        val play = getPlay(playType)
        return play?.duration ?: 0L
    }

    /**
     * The short engine ignores isManualPause.
     */
    fun pause(isManualPause: Boolean, abandonFocus: Boolean, playType: PlayerTypeEnum) {
        when (playType) {
            PlayerTypeEnum.PLAYER_NORMAL -> {
                PlayInstance.get().pause(isManualPause, abandonFocus)
            }
            PlayerTypeEnum.PLAYER_SHORT -> {
                PlayManager.pause(abandonFocus)
            }
            else -> {}

        }
    }

    /**
     * isAudio and queue reach only the normal engine. playType comes after the defaulted
     * parameters, so callers that skip force or queue must name it.
     */
    fun toPlay(
        playInfo: PlayInfo,
        isAudio: Boolean,
        force:Boolean = false,
        queue: PlayerQueue ?= null,
        playType: PlayerTypeEnum
    ) {
        // Recorded before dispatch, so remoteControl follows this call even for PLAYER_NONE.
        this.playType = playType
        when (playType) {
            PlayerTypeEnum.PLAYER_NORMAL -> {
                PlayManager.pause()
                // Focus callback is swapped before playback starts, so focus changes pause or
                // resume the engine that is about to play.
                AudioFocusPresenter.get()
                    .impAudioFocusCallback = normalAudioFocusCallback
                PlayInstance.get().toPlay(playInfo, isAudio,force,queue)
            }
            PlayerTypeEnum.PLAYER_SHORT -> {
                PlayInstance.get().pause(true, false)
                AudioFocusPresenter.get()
                    .impAudioFocusCallback = shortAudioFocusCallback
                PlayManager.toPlay(playInfo,force)
            }
            else -> {}
        }
    }

    /**
     * Pauses the short engine regardless of the recorded playType.
     */
    fun pauseWhenShort(){
        PlayManager.pause()
    }
}
