/*
 * Turns short-video control actions into player calls for the PlayerVM's current playInfo. Each
 * action first asks whether that item is the one already loaded in the short player. If it is not,
 * a fresh play starts through PlayerDispatch. If it is, the action pauses, resumes or restarts
 * depending on PlayManager's current state. seekValue stores the position for an item that is not
 * loaded and then goes through clickStart. clickFullscreen opens the full-screen short-video
 * screen for the current item.
 */
package com.mitanor.qiye.aliplayer.ui

import android.content.Context

import com.mitanor.base.utils.UIUtils
import com.mitanor.qiye.aliplayer.player.PlayManager
import com.mitanor.qiye.aliplayer.player.PlayerDispatch
import com.mitanor.qiye.aliplayer.player.PlayerTypeEnum.PLAYER_SHORT
import com.mitanor.qiye.aliplayer.util.NetWatchdog
import com.mitanor.qiye.aliplayer.videocontroller.AbsShortVideoController
import com.mitanor.qiye.utils.IntentUtil

open class ShortViewController(
    val context: Context,
    val playerVM: PlayerVM? = null
) : AbsShortVideoController() {
    override fun clickStart(isSelected: Boolean) {
        val playerInfo = playerVM?.playInfo?.value
        NetWatchdog.isMobileConnected(context)
        val isSame = playerInfo?.isSamePlayInfo(false, PLAYER_SHORT)
        // A null result also covers a missing playInfo, which shows the toast instead of playing.
        if (isSame == null || isSame == false) {
            playerInfo?.let {
                PlayerDispatch.toPlay(it, false, false, null, PLAYER_SHORT)
            } ?: UIUtils.showToast("播放内容不存在")
        } else if (isSame == true) {
            if (PlayManager.isPlaying()) {
                PlayManager.pause(false)
            } else if (PlayManager.getCurrentPlayState() != 4 &&
                PlayManager.getCurrentPlayState() != 0 &&
                PlayManager.getCurrentPlayState() != 1 &&
                PlayManager.getCurrentPlayState() != 5
            ) {
                PlayerDispatch.start(PLAYER_SHORT)
            } else {
                PlayerDispatch.toPlay(playerInfo, false, true, null, PLAYER_SHORT)
            }
        }
    }

    override fun seekValue(value: Long) {
        val playerInfo = playerVM?.playInfo
        playerInfo?.value?.let {
            if (it.isSamePlayInfo(false, PLAYER_SHORT) == true) {
                // Playback is started before seeking unless the state is 6.
                if (PlayManager.getCurrentPlayState() != 6) {
                    PlayerDispatch.start(PLAYER_SHORT)
                }
                PlayManager.seekTo(value)
            } else {
                // The position is saved as whole units of value divided by 1000, so 45000 is
                // stored as 45. If the map has no entry for the key, nothing is saved, but
                // clickStart still runs.
                PlayInfoInstance.shortVideoMap[it.shortBean?.videoKey ?: ""]?.apply {
                    duration = value.toInt() / 1000
                }
                clickStart(true)
            }
        }
    }

    override fun clickFullscreen() {
        super.clickFullscreen()
        val playerInfo = playerVM?.playInfo
        playerInfo?.value?.let {
            IntentUtil.go2ShortVideoFull(context, it)
        }
    }
}
