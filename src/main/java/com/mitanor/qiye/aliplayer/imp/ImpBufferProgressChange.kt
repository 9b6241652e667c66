/*
 * Callback reporting buffered amount against total for a PlayInfo.
 */
package com.mitanor.qiye.aliplayer.imp

import com.mitanor.qiye.common.bean.PlayInfo

interface ImpBufferProgressChange {
    fun onBufferProgressChange(total: Long, current: Long, currentBean: PlayInfo)
}
