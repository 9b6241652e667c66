/*
 * Applies the quit-timer choice at a list position. The shared timer is cancelled, the user is
 * shown the choice's message, and the timer restarts with the new setting.
 */
package com.mitanor.qiye.aliplayer.ui

import com.mitanor.qiye.aliplayer.ui.fragment.dialog.TimeEnum
import com.mitanor.qiye.event.PlayerTipEvent
import com.mitanor.qiye.service.AudioQuitTimer

import org.greenrobot.eventbus.EventBus

object TimerSelectAction : (Int) -> Unit {
    override fun invoke(position: Int) {
        // Position indexes TimeEnum declaration order, so the option list must follow it.
        val timer = TimeEnum.values()[position]
        //先取消计时器
        AudioQuitTimer.getInstance().cancel()
        //再提示用户选中的具体时刻
        EventBus.getDefault().post(PlayerTipEvent(timer.toastMsg))
        //再设置定时器的时长
        AudioQuitTimer.getInstance().setTimerStatus(timer)
        //启动定时器
        AudioQuitTimer.getInstance().start()
    }
}
