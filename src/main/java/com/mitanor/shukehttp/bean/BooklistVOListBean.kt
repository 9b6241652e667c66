/*
 * Summarizes one book list: id, image, summary, title, content items and an integer lock status
 * defaulting to 0.
 */
package com.mitanor.shukehttp.bean

class BooklistVOListBean {
    var booklistId = 0
    var booklistImage: String? = null
    var booklistSummary: String? = null
    var booklistTitle: String? = null
    var contentList: List<ContentListBean>? = null
    var lockStatus = 0
}
