/*
 * Flattens several kinds of source records into one display model for a book or booklist card.
 * Each companion factory copies cover, title, summary, author, reader tip, price and label from
 * its source, and most turn missing strings into empty ones. Some store the source object in
 * extra. nowPrice is empty when the source's rmbPriceFlag is 0 and holds rmbPrice otherwise.
 */
package com.mitanor.qiye.personal.moduleitem.bean.book

import com.mitanor.qiye.bean.ContentInfoVO
import com.mitanor.qiye.bean.HomeModuleItem
import com.mitanor.qiye.enterprise.bean.SpecialArea
import com.mitanor.qiye.enterprise.common.bean.EnterpriseCommonBook
import com.mitanor.qiye.personal.bean.BookSimpleBean
import com.mitanor.qiye.personal.moduleitem.bean.BaseModuleBean
import com.mitanor.shukehttp.bean.ContentsItemBean

/**
 * 每本书籍信息
 *
 */
class Book<T> : BaseModuleBean<T>() {

    companion object {
        /**
         * T is left to the caller because this factory never sets extra.
         */
        fun <T> transferBook(data: HomeModuleItem): Book<T> {
            val book = Book<T>()
            book.coverUrlV = data.contentCover ?: ""
            book.coverUrlH = data.contentCover ?: ""
            book.title = data.contentTitle ?: ""
            book.describe = data.summary ?: ""
            book.recommendReason = data.recommendReason ?: ""
            book.author = data.author ?: ""
            // A flag of 0 hides the price as an empty string. Any other flag copies rmbPrice
            // unchanged.
            book.nowPrice = if (data.rmbPriceFlag != 0) data.rmbPrice else ""
            book.tip = data.readerTotal
            book.labelFlag = data.labelFlag ?: 0
            book.label = data.label ?: ""
            return book
        }

        /**
         * Builds a booklist card. Only title, describe and booklist are set, so cover, author and
         * price keep their defaults.
         */
        fun <T> transferBooklist(data: HomeModuleItem): Book<T> {
            val book = Book<T>()
            book.title = data.booklistTitle ?: ""
            // Joins content count and reader count with a middle dot; for example "12" and "300"
            // give "12·300".
            book.describe = data.contentTotal + "·" + data.readerTotal
            book.booklist = data.contentInfoVOList
            return book
        }

        fun <T> transfer(data: BookSimpleBean, recommend: String? = null): Book<T> {
            val book = Book<T>()
            book.coverUrlV = data.contentCover
            book.coverUrlH = data.contentCover
            book.title = data.contentTitle
            // A non-null recommend replaces the summary as the description.
            book.describe = recommend ?: data.summary
            book.author = data.author
            book.nowPrice = if (data.rmbPriceFlag == 0) "" else data.rmbPrice
            book.tip = data.readerTotal
            book.labelFlag = data.labelFlag
            book.label = data.label ?: ""
            return book
        }

        /**
         * Sets only the vertical cover, the text fields and tip. coverUrlH, nowPrice and label
         * keep their defaults, and labelFlag stays 0.
         */
        fun transfer(data: EnterpriseCommonBook): Book<EnterpriseCommonBook> {
            val book = Book<EnterpriseCommonBook>()
            book.coverUrlV = data.contentCover
            book.title = data.contentTitle
            book.describe = data.summary
            book.author = data.author
            book.tip = data.readerTotalLabel
            book.extra = data
            return book
        }

        fun transfer(data: ContentsItemBean): Book<ContentsItemBean> {
            val book = Book<ContentsItemBean>()
            book.coverUrlV = data.contentCover ?: ""
            book.coverUrlH = data.contentCover ?: ""
            book.title = data.contentTitle ?: ""
            book.nowPrice = if (data.rmbPriceFlag == 0) "" else data.rmbPrice
            book.describe = data.summary ?: ""
            book.author = data.author ?: ""
            book.tip = data.readerTotalLabel
            book.extra = data
            book.labelFlag = data.labelFlag
            book.label = data.label ?: ""
            return book
        }

        /**
         * Same as transfer for ContentsItemBean, but it fills publishTime instead of tip, so tip
         * stays null.
         */
        fun transfer1(data: ContentsItemBean): Book<ContentsItemBean> {
            val book = Book<ContentsItemBean>()
            book.coverUrlV = data.contentCover ?: ""
            book.coverUrlH = data.contentCover ?: ""
            book.title = data.contentTitle ?: ""
            book.nowPrice = if (data.rmbPriceFlag == 0) "" else data.rmbPrice
            book.describe = data.summary ?: ""
            book.author = data.author ?: ""
            // Appends the 发布 suffix to publishDate as given.
            book.publishTime = data.publishDate + "发布"
            book.extra = data
            book.labelFlag = data.labelFlag
            book.label = data.label ?: ""
            return book
        }


        /**
         * Free-area entries never carry a price or label: nowPrice and label are fixed empty and
         * labelFlag is 0.
         */
        fun transfer(data: SpecialArea): Book<SpecialArea> {
            val book = Book<SpecialArea>()
            book.coverUrlV = data.contentCover ?: ""
            book.coverUrlH = data.contentCover ?: ""
            book.title = data.contentTitle ?: ""
            book.nowPrice = ""
            book.describe = data.summary ?: ""
            book.author = data.author ?: ""
            book.tip = data.readerTotalLabel
            book.extra = data
            book.labelFlag = 0
            book.label = ""
            return book
        }
    }

    /**
     * 封面
     */
    var coverUrlV = ""

    /**
     * Horizontal cover. Every factory that sets it copies the same contentCover as coverUrlV.
     */
    var coverUrlH = ""

    /**
     * 标题
     */
    var title = ""

    /**
     * 简介，描述
     */
    var describe = ""

    /**
     * Filled only by transferBook. Cards from every other factory keep it empty.
     */
    var recommendReason = ""

    /**
     * 作者
     */
    var author = ""

    /**
     * 标签：新书
     */
    var label = ""

    /**
     * Reader-count text, taken from readerTotal or readerTotalLabel depending on the source. It
     * stays null from transferBooklist and transfer1.
     */
    var tip: String? = null

    /**
     * 原价
     */
    var originalPrice: String? = null

    /**
     * 现价
     */
    var nowPrice: String? = null

    /**
     * 发布时间
     */
    var publishTime: String? = null

    /**
     * 内容标签
     */
    var labelFlag: Int = 0

    /**
     * Set only by transferBooklist, which copies the booklist's contentInfoVOList.
     */
    var booklist: List<ContentInfoVO>? = null
}
