/*
 * Reacts to status-bar broadcasts carrying ACTION_STATUS_BAR. Each one first posts an
 * OpenAudioViewEvent on the default EventBus, then reads the EXTRA string and forwards next, play
 * or pause to PlayerDispatch for the normal player. Broadcasts with other actions are ignored.
 */
package com.mitanor.qiye.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.mitanor.qiye.aliplayer.player.PlayerDispatch
import com.mitanor.qiye.aliplayer.player.PlayerTypeEnum
import com.mitanor.qiye.event.OpenAudioViewEvent

import org.greenrobot.eventbus.EventBus

class StatusReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if(ACTION_STATUS_BAR == intent.action){
            val extra = intent.getStringExtra(EXTRA)
            //打开播放器界面
            EventBus.getDefault().post(OpenAudioViewEvent())
            when(extra){
                EXTRA_NEXT->{
                    PlayerDispatch.nextPlayInfo(PlayerTypeEnum.PLAYER_NORMAL)
                }
                EXTRA_TO_PLAY->{
                    PlayerDispatch.start(PlayerTypeEnum.PLAYER_NORMAL)
                }
                EXTRA_TO_PAUSE->{
                    PlayerDispatch.pause(true, true, PlayerTypeEnum.PLAYER_NORMAL)
                }
            }
        }
    }

    companion object{
        const val ACTION_STATUS_BAR = "com.mitanor.qiye.STATUS_BAR_ACTIONS"
        /**
         * Values are matched case-sensitively, so senders must use these exact strings.
         */
        const val EXTRA = "extra"
        const val EXTRA_NEXT = "next"//下一首
        const val EXTRA_TO_PLAY = "TO_PLAY"//播放
        const val EXTRA_TO_PAUSE = "TO_PAUSE"//暂停
    }

}
