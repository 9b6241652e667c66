/*
 * Callback reporting position against total, with play state and PlayInfo.
 */
package com.mitanor.qiye.aliplayer.imp

import com.mitanor.qiye.common.bean.PlayInfo

interface ImpProgressChange {
    fun onProgressChange(
        total: Long,
        current: Long,
        playState: Int,
        currentBean: PlayInfo
    )
}
