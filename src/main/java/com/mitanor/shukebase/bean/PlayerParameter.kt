/*
 * Serializable player launch options: content and pack ids, queue type, a player-view-only flag
 * and a download-tip flag, set through the two-argument constructor; transfer maps source codes to
 * return codes.
 */
package com.mitanor.shukebase.bean

import com.mitanor.shukebase.util.AppInfoUtil
import java.io.Serializable

class PlayerParameter : Serializable {
    //是否直接显示播放view，而不显示播放界面
    var showPlayerView = 0

    var entryType = 0

    //是否在onStart的时候提示 订阅后才能下载的弹框
    var downloadTip = false
    var contentId = 0
    var packId = 0

    //播放列表类型 0每日推荐播放队列，1当前播放的是频道的播放队列，2当前队伍列是圈子的播放队列
    var queueType = 1

    /**
     * Private no-arg constructor, so callers must pass contentId and queueType.
     */
    private constructor() {}

    /**
     *
     * @param queueType 播放列表类型 0每日推荐播放队列，1当前播放的是频道的播放队列，2当前队伍列是圈子的播放队列（书库课程播放）
     *
     */
    constructor(contentId: Int, queueType: Int) : this() {
        this.contentId = contentId
        this.queueType = queueType
    }

    companion object {
        //用于播放 type 来源
        const val FROM_CHANNEL = 6 // 频道
        const val FROM_COLLECTION = 4
        const val FROM_PACK = 2
        const val FROM_MATERIAL = 3
        const val FROM_BOOKS = 1
        const val FROM_BOOK_SHELF = 10085 // 书架
        private const val serialVersionUID = 2256830665757547569L
        /**
         * Example: 6 (FROM_CHANNEL) gives 1, 4 gives 3, 10085 gives 4 and 3 gives -1; any unlisted
         * code, such as 0, falls through to 1.
         */
        fun transfer(typeFrom: Int): Int {
            when (typeFrom) {
                1, 6 -> return FROM_BOOKS
                2 -> return FROM_PACK
                3 -> return -1
                4 -> return 3
                10085 -> return 4
            }

            // 结果不影响返回值
            AppInfoUtil.isQiYeVersion()
            return FROM_BOOKS
        }
    }
}
