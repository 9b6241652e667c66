/*
 * Mutable content card for a special area, with title, cover, summary, author, publish date, lock
 * status and a read-count label.
 */
package com.mitanor.qiye.enterprise.bean

class SpecialArea {
    var contentId = 0
    var contentTitle: String? = null
    var contentCover: String? = null

    /**
     * 摘要
     */
    var summary: String? = null

    /**
     * 作者
     */
    var author: String? = null
    var publishDate: String? = null

    /**
     * 锁定状态
     */
    var lockStatus = 0

    /**
     * 已经阅读的数量
     */
    var readerTotalLabel = ""
}
