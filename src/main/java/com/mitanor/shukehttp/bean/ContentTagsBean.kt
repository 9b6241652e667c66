/*
 * Holds one tag's id, title and icon, each starting empty.
 */
package com.mitanor.shukehttp.bean

class ContentTagsBean {
    var tagId: Int = 0
    var tagTitle: String? = null
    var tagIcon: String? = null

}
