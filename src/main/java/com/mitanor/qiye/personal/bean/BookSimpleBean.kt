/*
 * Holds the summary of one home-page book, with its id, title, cover, price, author, summary and
 * recommendation text.
 */
package com.mitanor.qiye.personal.bean

/**
 * 首页书籍简单实体

 */

class BookSimpleBean {

    var contentId: Int = 0

    var contentTitle: String = ""

    var contentCover: String = ""

    var rmbPrice: String = ""

    /**
     * Both Int flags, like lockStatus, read as 0 until they are set.
     */
    var rmbPriceFlag: Int = 0
    var labelFlag: Int = 0

    /**
     * label stays null until set, while the other text fields start as empty strings.
     */
    var label: String? = null

    var readerTotal: String = ""

    var actionFlag: String? = null //跳转标识(None:正常跳转/1:跳转活动)

    var author: String = ""

    var summary: String = ""

    var lockStatus: Int = 0

    var recommendReason: String = ""

}
