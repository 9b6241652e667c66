/*
 * One content item with Int codes defaulting to 0, nullable text and dates kept as strings; it is
 * not Serializable.
 */
package com.mitanor.shukehttp.bean

class MaterialBean {

    var clientId: Int = 0
    var contentId: Int = 0
    var contentType: Int = 0
    var isMaterial: Int = 0
    var contentCover: String? = null
    var contentTitle: String? = null
    var summary: String? = null
    var createdAt: String? = null
    var publishDate: String? = null

}
