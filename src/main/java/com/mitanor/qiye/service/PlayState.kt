/*
 * Int codes 0 through 9 for player states, from idle through buffering, playing, paused, finished
 * and error; each state has its own distinct value.
 */
package com.mitanor.qiye.service

class PlayState {
    companion object{

        //闲置状态
        const val NONE = 0

        //空闲
        const val IDEL = 1

        //缓冲中
        const val BUFFERING = 2

        //可播放
        const val READY = 3

        //完成
        const val FINISH = 4

        const val ERROR = 5

        //播放中
        const val PLAYING = 6

        //暂停中
        const val PAUSE = 7

        //播放器完成prepare
        const val PREPARED = 8

        //初始化完成
        const val INITALIZED = 9
    }
}
