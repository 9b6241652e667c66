/*
 * Serializable theme package content entry holding an id, a type code and two titles.
 */
package com.mitanor.shukebase.bean

import java.io.Serializable

class ThemeContent : Serializable {
    var id: Int = 0
    var contentType: Int = 0
    var title: String = ""
    var subTitle: String = ""


    /**
     * Values for contentType; its default of 0 equals FC.
     */
    companion object {
        //主题包内容类型
        const val FC = 0
        const val BOOK = 1 // 书籍
        const val ITEM_PACK = 2 // pack
        const val MATERIAL = 3
        const val PACK = 4 //课程
    }


}
