/*
 * Wraps one tip string, readable through getTip or tipValue.
 */
package com.mitanor.qiye.event

/**
 * 播放器的消息提醒
 */
data class PlayerTipEvent(
    @get:JvmName("tipValue") val tip: String
) {
    fun getTip(): String = tip
}
