/*
 * Deferred action that starts normal playback of the captured PlayInfo with the activity's showing
 * queue. It passes false as the first flag and does nothing while the activity is in DLNA state.
 */
package com.mitanor.qiye.aliplayer.ui

import com.mitanor.qiye.aliplayer.player.PlayerDispatch
import com.mitanor.qiye.aliplayer.player.PlayerTypeEnum
import com.mitanor.qiye.common.bean.PlayInfo

class ToPlayFalseAction(
    private val activity: AliPlayerActivity,
    private val info: PlayInfo
) : () -> Unit {
    override fun invoke() {
        if (!activity.isDLNAState) {
            activity.logPlayingQueue("ALiPlayer toPlay 377")
            PlayerDispatch.toPlay(info, false, false, activity.vm.showingQueue.value, PlayerTypeEnum.PLAYER_NORMAL)
        }
    }
}
