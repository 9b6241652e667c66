/*
 * A selectable tag with a title, icon and id; hasSelect drives the tab highlight.
 */
package com.mitanor.qiye.enterprise.main.library.bean

class BookTagBean {

    /**
     * tagTitle : 热门
     * tagIcon :
     * tagId : 2
     */
    var tagTitle: String? = null
    var tagIcon: String? = null
    var tagId = 0
    var hasSelect: Boolean = false

}
