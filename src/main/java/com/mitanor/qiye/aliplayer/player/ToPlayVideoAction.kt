/*
 * Starts video for a PlayInfo by recording its queue type and setting it as current. It then
 * prepares and seeks to a one-off or saved position, and finally asks the player to show its
 * network tip.
 */
package com.mitanor.qiye.aliplayer.player

import com.mitanor.base.utils.CommonUtil
import com.mitanor.qiye.common.bean.PlayInfo
import com.mitanor.qiye.event.PlayerTipEvent
import com.mitanor.shukebase.bean.PlayerQueue
import org.greenrobot.eventbus.EventBus

/**
 * 视频播放执行行为封装
 */
internal class ToPlayVideoAction(
    private val playInfo: PlayInfo,
    private val queue: PlayerQueue?,
    private val playInstance: PlayInstance
) : () -> Unit {

    override fun invoke() {
        playInfo.tempQueueType = queue?.queueType ?: 0
        playInstance.playInfo = this@ToPlayVideoAction.playInfo
        playInstance.setAuto2Play()
        playInstance.prepare()

        // A positive tempProgress is used as-is; otherwise videoProgress is used, or 0 if it is
        // null, and the result is multiplied by 1000. For example, tempProgress 5 gives 5000 with
        // no tip.
        var progress = (if (this@ToPlayVideoAction.playInfo.tempProgress > 0) this@ToPlayVideoAction.playInfo.tempProgress.toLong() else this@ToPlayVideoAction.playInfo.videoProgress
            ?: 0L) * 1000L

        // A value of 1000 or less, such as a zero saved progress, seeks without posting a tip.
        if (progress > 1000 && this@ToPlayVideoAction.playInfo.tempProgress < 0) {
            EventBus.getDefault().post(PlayerTipEvent("已定位至上次播放位置  " + CommonUtil.stringForTime(progress.toInt())))
        }
        playInstance.seekTo(progress.toLong())
        playInstance.showNetTip()
        // Resetting to -1 makes the next call use videoProgress and allows the resume tip.
        this@ToPlayVideoAction.playInfo.tempProgress = -1
    }
}
