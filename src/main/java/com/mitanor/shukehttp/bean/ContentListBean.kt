/*
 * Holds one content summary; contentId and lockStatus default to zero, the text fields to null.
 */
package com.mitanor.shukehttp.bean

class ContentListBean {

    var contentId: Int = 0
    var contentTitle: String? = null
    var summary: String? = null
    var contentCover: String? = null
    var author: String? = null
    var publishDate: String? = null
    var lockStatus: Int = 0
}
