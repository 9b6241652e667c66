/*
 * Serializable pack record carrying type, linked count, batch-add support, an isOpen flag and a
 * child ContentBean list defaulting to empty.
 */
package com.brivario.feelcircle.bean

import java.io.Serializable

class PackBean : Serializable {
    var keyword: String = ""
    var title: String = ""
    var summary: String = ""
    var cover: String = ""
    var id: Int = 0
    var type: Int = 0 // 包类型
    var packAmount: Int = 0 // 包关联个数
    var filterContent: Boolean = false //是否支持批量内容添加
    var isOpen = false
    var list: List<ContentBean> = ArrayList()

}
