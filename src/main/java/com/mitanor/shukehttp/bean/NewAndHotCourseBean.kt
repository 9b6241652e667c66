/*
 * Groups two nullable pack lists, new and hot, kept separately.
 */
package com.mitanor.shukehttp.bean

class NewAndHotCourseBean {
    var newPackList: List<PackItemBean>? = null
    var hotPackList: List<PackItemBean>? = null
}
