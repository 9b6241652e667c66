/*
 * Follows the same video start sequence as ToPlayVideoAction and writes a log entry just before
 * prepare.
 */
package com.mitanor.qiye.aliplayer.player

import com.mitanor.base.utils.CommonUtil
import com.mitanor.base.utils.log
import com.mitanor.qiye.common.bean.PlayInfo
import com.mitanor.qiye.event.PlayerTipEvent
import com.mitanor.shukebase.bean.PlayerQueue
import org.greenrobot.eventbus.EventBus

internal class ToPlayVideoLoggedAction(
    private val playInfo: PlayInfo,
    private val queue: PlayerQueue?,
    private val playInstance: PlayInstance
) : () -> Unit {

    override fun invoke() {
        // 视频播放：保存播放状态，准备并跳转到上次进度
        playInfo.tempQueueType = queue?.queueType ?: 0
        playInstance.playInfo = playInfo
        playInstance.setAuto2Play()
        playInstance.log("videoPlay 655 prepare")
        playInstance.prepare()

        // The progress is tempProgress when it is positive, else videoProgress or 0, multiplied by
        // 1000. For example, videoProgress 42 gives 42000.
        var progress = (if (playInfo.tempProgress > 0) playInfo.tempProgress.toLong() else playInfo.videoProgress
            ?: 0L) * 1000L

        // Only a saved-position resume posts the tip; a one-off tempProgress seeks silently.
        if (progress > 1000 && playInfo.tempProgress < 0) {
            EventBus.getDefault().post(PlayerTipEvent("已定位至上次播放位置  " + CommonUtil.stringForTime(progress.toInt())))
        }
        playInstance.seekTo(progress.toLong())
        playInstance.showNetTip()
        // Clearing the one-off position makes later starts fall back to the saved progress.
        playInfo.tempProgress = -1
    }
}
