/*
 * Plain holder of one history row; title is non-null and starts empty, while cover, author,
 * reading time and progress text may be null.
 */
package com.mitanor.shukehttp.bean

/**
 * One row of the study history (RecentlyLearnBean.historyContents).
 */
class MyStudyHistoryBean {
    /**
     * 0 book (contentId), 1 course (packId)
     */
    var type: Int = 0
    var contentId: Int = 0
    var packId: Int = 0
    /**
     * 0 opens the book detail page, any other value goes straight to the player.
     */
    var lockStatus: Int = 0
    var title: String = ""
    var cover: String? = null
    var authorName: String? = null
    var lastReadingTime: String? = null
    var playPercent: String? = null
}
