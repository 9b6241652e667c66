/*
 * One course entry: integer ID, nullable title and cover text.
 */
package com.mitanor.shukehttp.bean

//课程列表
class SchoolContentsBean {
    var contentId: Int = 0
    var contentTitle: String? = null
    var contentCover: String? = null
}
