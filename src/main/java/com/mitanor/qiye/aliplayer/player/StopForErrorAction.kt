/*
 * Clears the player's current queue after an error stop, but only for queue type 2.
 */
package com.mitanor.qiye.aliplayer.player

/**
 * 播放出错停止时的处理：队列类型为 2 时清空当前播放队列
 */
internal class StopForErrorAction(
    private val queueType: Int,
    private val playInstance: PlayInstance
) : () -> Unit {

    override fun invoke() {
        if (queueType == 2) {
            playInstance.playingQueue = null
            playInstance.logPlayingQueue("1402")
        }
    }
}
