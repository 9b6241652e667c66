/*
 * Starts audio for a PlayInfo by recording its queue type, making it the player's current item,
 * preparing the player, and seeking to a one-off or saved position.
 */
package com.mitanor.qiye.aliplayer.player

import com.mitanor.base.utils.CommonUtil
import com.mitanor.qiye.common.bean.PlayInfo
import com.mitanor.qiye.event.PlayerTipEvent
import com.mitanor.shukebase.bean.PlayerQueue
import org.greenrobot.eventbus.EventBus

/**
 * 音频播放执行行为封装
 */
internal class ToPlayAudioAction(
    private val playInfo: PlayInfo,
    private val queue: PlayerQueue?,
    private val playInstance: PlayInstance
) : () -> Unit {

    override fun invoke() {
        playInfo.tempQueueType = queue?.queueType ?: 0
        playInstance.playInfo = this@ToPlayAudioAction.playInfo
        playInstance.setAuto2Play()
        playInstance.prepare()
        // A positive tempProgress wins; otherwise audioProgress is used, or 0 if it is null, and
        // the result is multiplied by 1000. For example, audioProgress 90 gives 90000.
        var progress = (if (this@ToPlayAudioAction.playInfo.tempProgress > 0) this@ToPlayAudioAction.playInfo.tempProgress.toLong() else this@ToPlayAudioAction.playInfo.audioProgress
            ?: 0L) * 1000L

        // The tip appears only when resuming from the saved position beyond 1000; a positive or
        // zero tempProgress gives no tip.
        if (progress > 1000 && this@ToPlayAudioAction.playInfo.tempProgress < 0) {
            EventBus.getDefault().post(PlayerTipEvent("已定位至上次播放位置  " + CommonUtil.stringForTime(progress.toInt())))
        }
        playInstance.seekTo(progress.toLong())
        // Resetting the one-off position makes the next start fall back to the saved progress.
        this@ToPlayAudioAction.playInfo.tempProgress = -1
    }
}
