/*
 * Serializable book record; strings default to empty and id to zero.
 */
package com.brivario.feelcircle.bean

import java.io.Serializable

class BookBean : Serializable {
    var keyword: String = ""
    var title: String = ""
    var summary: String = ""
    var cover: String = ""
    var id: Int = 0
}
