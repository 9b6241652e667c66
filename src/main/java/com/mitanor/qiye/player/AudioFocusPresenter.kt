/*
 * Tracks Android audio focus on the music stream for one player callback, pausing, resuming and
 * ducking as focus changes. requestAudioFocus registers this presenter with the system, which then
 * drives onAudioFocusChange. A loss stores in preIsPlaying whether the callback was playing, and
 * the next full gain resumes it only in that case. A ducking loss halves the stream volume and
 * keeps the old level in duckVolume for the gain to restore. The one shared instance is reached
 * through get().
 */
package com.mitanor.qiye.player

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioManager
import com.mitanor.base.BaseApplication
import com.mitanor.base.utils.log

class AudioFocusPresenter : AudioManager.OnAudioFocusChangeListener {

    //准备确认是否接收焦点
    private var canRequestFocus = true


    /**这个标记用于标记在失去焦点之前，是否处于播放状态
     * 在恢复焦点的时候根据这个值来判断是否进行继续播放
     *  */
    private var preIsPlaying = false

    /*** 此处也可使用ArrayList<ImpAudioFocusCallback> 甚至可以通过泛型<T> 来进行定义不同的callback以此来管理*/
    var impAudioFocusCallback: ImpAudioFocusCallback? = null
        set(value) {
            canRequestFocus = if (field == null) {
                true
            } else {
                value != null && field!!::class.java.simpleName != value::class.java.simpleName
            }
            // Whatever the old and new callbacks are, the flag ends true, so the next
            // requestAudioFocus call asks the system again.
            canRequestFocus = true
            field = value
        }

    /**
     * Looked up once, when the presenter is constructed.
     */
    private val audioManager: AudioManager =
        BaseApplication.getApp().getSystemService(Context.AUDIO_SERVICE) as AudioManager

    private var volume: Int = 0
    /**
     * Level saved before ducking; 0 means no duck is pending, so a gain leaves the volume alone.
     */
    private var duckVolume: Int = 0

    /**
     * 监听音频焦点
     * @param focusChange 音频焦点变化
     */
    @SuppressLint("WrongConstant")
    override fun onAudioFocusChange(focusChange: Int) {
        // Transient gain kinds and AUDIOFOCUS_NONE are only logged; pausing, resuming and volume
        // changes happen only for the loss kinds and full AUDIOFOCUS_GAIN.
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK -> {
                log("focusChange= AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK")
            }
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE -> {
                log("focusChange= AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE")
            }
            AudioManager.AUDIOFOCUS_NONE -> {
                log("focusChange= AUDIOFOCUS_NONE")
            }
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT -> {
                log("focusChange= AUDIOFOCUS_GAIN_TRANSIENT")
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                log("focusChange= AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK")
                // 记下当前音量，并将音量降为一半
                volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                // For example, level 9 is saved here and lowered to 9 / 2 = 4 by integer division.
                duckVolume = volume
                audioManager.setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    volume / 2,
                    AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE
                )
            }
            //短暂失去焦点，例如来电
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                log("focusChange= AUDIOFOCUS_LOSS_TRANSIENT")
                // With no callback set, nothing is paused and preIsPlaying keeps its old value.
                impAudioFocusCallback?.also { ifc ->
                    preIsPlaying = ifc.isPlaying()
                    ifc.toPause(isSetIcon = false, isManual = false)
                }
            }
            //获得焦点（包括短暂失去焦点后的恢复）
            AudioManager.AUDIOFOCUS_GAIN -> {
                log("focusChange= AUDIOFOCUS_GAIN")
                impAudioFocusCallback?.also { ifc ->
                    if (preIsPlaying) {
                        ifc.toPlay()
                    }
                    // Cleared so that a further gain without a new loss does not call toPlay
                    // again.
                    preIsPlaying = false
                }
                volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                // Restores only if the level still equals the halved value, e.g. 4 after ducking
                // from 9; a level changed in the meantime, or a saved level of 0, is left as it
                // is.
                if (duckVolume > 0 && volume == duckVolume / 2) {
                    audioManager.setStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        duckVolume,
                        AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE
                    )
                }
                // Reset so that a later gain without a new duck leaves the volume alone.
                duckVolume = 0
            }
            //永久失去焦点，例如外部其他地方需要使用音频焦点
            AudioManager.AUDIOFOCUS_LOSS -> {
                log("focusChange= AUDIOFOCUS_LOSS")
                // Focus must be asked for again after a permanent loss, so the next
                // requestAudioFocus goes to the system.
                canRequestFocus = true
                impAudioFocusCallback?.also { ifc ->
                    preIsPlaying = ifc.isPlaying()
                    ifc.toPause(isSetIcon = false, isManual = false)
                }
            }
        }
    }

    /**
     * 申请音频焦点
     *
     * @return Boolean
     */
    fun requestAudioFocus(): Boolean {
        // The system is asked until focus is granted, then not again until focus is abandoned,
        // lost or the callback reassigned; other calls report success without a request.
        if (canRequestFocus) {
            // Asks for permanent focus with this presenter as listener, so later changes arrive in
            // onAudioFocusChange.
            val granted = audioManager.requestAudioFocus(
                this,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            ) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
            canRequestFocus = !granted
            return granted
        }
        canRequestFocus = false
        return true
    }

    /**
     * 放弃音频焦点
     *
     * @return Boolean
     */
    fun abandonAudioFocus(): Boolean {
        // Set before abandoning, whatever the result.
        canRequestFocus = true
        return audioManager.abandonAudioFocus(this) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    companion object {
        private var instance: AudioFocusPresenter? = null
            get() {
                if (field == null) {
                    // Created on first access and kept, so the getter never returns null and the
                    // !! in get() holds.
                    field = AudioFocusPresenter()
                }
                return field
            }

        fun get(): AudioFocusPresenter = instance!!
    }
}
