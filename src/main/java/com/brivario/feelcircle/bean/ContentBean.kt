/*
 * Plain content record with empty-string and zero defaults, not Serializable.
 */
package com.brivario.feelcircle.bean

class ContentBean{
    var keyword: String = ""
    var title: String = ""
    var summary: String = ""
    var cover: String = ""
    var id: Int = 0
}
