/*
 * Plain tag holder with a title, an id and a mutable selection flag.
 */
package com.mitanor.shukehttp.bean

class TagBean {

    var tagTitle: String = ""
    var tagId: Int = 0
    var isSelect: Boolean = false
}
