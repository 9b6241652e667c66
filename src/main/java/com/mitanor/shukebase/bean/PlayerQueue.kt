package com.mitanor.shukebase.bean

/**
 * 音频播放队列实体类
 */
data class PlayerQueue(
    @get:JvmName("getQueueTypeValue")
    var queueType: Int? = null, // 1 企业版书籍 2 课程类 3 收藏列表 4 书架 5 名家频道 -1 企业课堂 -2 下载
    var clientType: Int = 2,
    var packId: Int? = null,
    var downloadTip: Boolean = false,
    var queue: List<PlayBean>? = null,
    var entryType: Int = 0
) {

    /**
     * Getter in call form, for callers that read `queue.getQueueType()`.
     */
    fun getQueueType(): Int? = queueType

    /**
     * Same as [queueType], under the spelling PlayerVM reads (`queue.QueueType`).
     */
    val QueueType: Int?
        @JvmName("getQueueTypeAlias") get() = queueType

    /**
     * Label for queueType; a null or unlisted value falls through to the "其他 异常" label rather than
     * failing.
     */
    val queueName: String
        get() = when (queueType) {
            QUEUE_TYPE_BOOK -> "企业版书籍"
            QUEUE_TYPE_PACK -> "课程类"
            QUEUE_TYPE_COLLECTION_BOOK -> "收藏列表"
            QUEUE_TYPE_BOOKSHELF -> "书架"
            QUEUE_TYPE_CHANNEL -> "名家频道"
            QUEUE_TYPE_MATERIAL -> "企业课堂"
            QUEUE_TYPE_DOWNLOAD -> "下载"
            else -> "其他 异常"
        }

    /**
     * Source codes kept by queueType; negative values mark local or enterprise sources, positive
     * ones catalogue sources.
     */
    companion object {

        //播放数据来源
        const val QUEUE_TYPE_BOOK = 1 // 书籍
        const val QUEUE_TYPE_PACK = 2 // pack
        /**
         * Collection queue, distinct from the bookshelf queue (4) though both hold books.
         */
        const val QUEUE_TYPE_COLLECTION_BOOK = 3 // 收藏的书籍
        const val QUEUE_TYPE_BOOKSHELF = 4 // 书架
        const val QUEUE_TYPE_CHANNEL = 5 // 频道
        const val QUEUE_TYPE_MATERIAL = -1 // 企业课堂
        const val QUEUE_TYPE_DOWNLOAD = -2 // 下载播放
    }
}
