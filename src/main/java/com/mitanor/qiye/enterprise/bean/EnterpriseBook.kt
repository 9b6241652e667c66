/*
 * Holds display fields for one book entry, built from a content item by the companion converter.
 * The converter copies cover, title, summary, author and reader label, and keeps the source item
 * in extra for later use.
 */
package com.mitanor.qiye.enterprise.bean

import com.mitanor.shukehttp.bean.ContentsItemBean

class EnterpriseBook<T> {
    companion object {
        /**
         * Null input gives an empty list; otherwise there is one entry per item, in input order.
         */
        fun transByContentsItemBean(list: List<ContentsItemBean>?): List<EnterpriseBook<ContentsItemBean>> {
            val resultList = ArrayList<EnterpriseBook<ContentsItemBean>>()
            list?.let {
                for (bean in list) {
                    val book = EnterpriseBook<ContentsItemBean>()
                    book.imgUrl = bean.contentCover
                    book.contentTitle = bean.contentTitle
                    book.contentDes = bean.summary
                    book.author = bean.author + "  著"
                    // The publish date is always the empty string on this path.
                    book.publishDate = ""
                    book.readCount = bean.readerTotalLabel
                    book.extra = bean
                    resultList.add(book)
                }
            }
            return resultList
        }
    }

    var imgUrl: String? = null
    var contentTitle: String? = null
    var contentDes: String? = null
    var author: String? = null
    var publishDate: String? = null
    var readCount: String = ""
    var extra: T? = null
}
