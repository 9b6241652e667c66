package com.mitanor.dlna

/**
 * State codes run 0 through 11 with no gaps, grouped as connection, playback, then disconnect.
 */
class DLNAConstant {
    companion object {

        // ------------ 一 连接相关  -----------
        // 初始
        const val STATE_NONE = 0
        // 连接中
        const val STATE_CONNECTING = 1
        // 连接成功
        const val STATE_CONNECTED = 2
        // 连接失败
        const val STATE_CONNECT_ERROR = 3

        // ------------ 二 播放相关  -----------
        // 准备中
        const val STATE_READY = 4
        // 播放中
        const val STATE_PLAYING = 5
        // 暂停中
        const val STATE_PAUSE = 6
        // 播放结束
        const val STATE_FINISH = 7
        // 停止播放
        const val STATE_STOP = 8
        // 播放错误
        const val STATE_ERROR = 9
        // 播放未知错误
        const val STATE_UNKNOW_ERROR = 10

        // ------------ 三 断开连接  -----------
        // 断开连接
        const val STATE_DISCONNECTED = 11

        // app id
        var LELINK_APP_ID = ""

        // app secret
        var LELINK_APP_SECRET = ""

        // debug 模式
        var debugAble = false
    }
}
