/*
 * clientCourseId is a nullable Int, so a missing id stays null instead of turning into 0.
 */
package com.mitanor.shukehttp.bean

/**
 * One course of the enterprise classroom list. Items without clientCourseId can't be opened.
 */
class ClientCourseVO {
    var clientCourseId: Int? = null
    var title: String? = null
    var cover: String? = null
    var summary: String? = null
    var tag: String? = null
    var publishTime: String? = null
}
