/*
 * Deferred action that starts normal playback of the captured PlayInfo with the activity's showing
 * queue. It passes true as the first flag and does nothing while the activity is in DLNA state.
 */
package com.mitanor.qiye.aliplayer.ui

import com.mitanor.qiye.aliplayer.player.PlayerDispatch
import com.mitanor.qiye.aliplayer.player.PlayerTypeEnum
import com.mitanor.qiye.common.bean.PlayInfo

class ToPlayTrueAction(
    private val activity: AliPlayerActivity,
    private val info: PlayInfo
) : () -> Unit {
    override fun invoke() {
        if (!activity.isDLNAState) {
            activity.logPlayingQueue("ALiPlayer toPlay 357")
            PlayerDispatch.toPlay(info, true, false, activity.vm.showingQueue.value, PlayerTypeEnum.PLAYER_NORMAL)
        }
    }
}
