/*
 * Wraps a nullable list of ListBean entries for all courses.
 */
package com.mitanor.shukehttp.bean

class AllCourseBean {
    var list: List<ListBean>? = null
}
