/*
 * Records the last played item and its position in a serializable form. Numbers default to 0 and
 * text defaults to null.
 */
package com.mitanor.qiye.bean

import java.io.Serializable

class LastPlayBean : Serializable {
    /**
     * 是否为听书
     */
    var isAudio = false
    /**
     * 播放内容id
     */
    var contentId = 0
    /**
     * 套餐id
     */
    var packId = 0
    /**
     * 播放内容标题
     */
    var contentTitle: String? = null
    /**
     * 播放内容封面
     */
    var playerCover: String? = null
    /**
     * 播放进度
     */
    var progress:Long = 0L

    /**
     * 总时长
     */
    var duration:Long = 0L

    /**
     * 播放队列类型
     */
    var queueType = 0

    companion object {
        /**
         * A fixed version id lets saved instances stay readable as long as the class fields stay
         * compatible.
         */
        private const val serialVersionUID = 6776642817687748484L
    }
}
