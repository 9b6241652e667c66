/*
 * Int codes for playback modes; ORDER is deprecated, leaving SINGLE and CYCLE.
 */
package com.mitanor.qiye.service

class PlayMode {
    companion object{
        //单曲播放
        const val SINGLE = 0
        //循环播放
        const val CYCLE = 1
        //顺序播放,暂时无应用场景，保留可选
        @Deprecated(message = "暂时无应用场景")
        const val ORDER = 2
    }
}
