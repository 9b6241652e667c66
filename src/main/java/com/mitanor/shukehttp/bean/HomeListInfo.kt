/*
 * Home list section with a show type, a Long last-update value and a contents list that may be
 * null.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

class HomeListInfo : Serializable {
    var showType: Int = 0
    var readTotalLastUpdate: Long = 0
    var contents: MutableList<ContentsItemBean>? = null
}
