/*
 * Holds home content items in a non-null mutable list.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

class HomeContentsListInfo : Serializable {
    var contentList: MutableList<ContentsItemBean>

    /**
     * Sole constructor; it starts contentList empty so callers can add items without a null check.
     */
    constructor() {
        contentList = mutableListOf<ContentsItemBean>()
    }

    companion object {
        private const val serialVersionUID = 2981374327763760281L
    }
}
