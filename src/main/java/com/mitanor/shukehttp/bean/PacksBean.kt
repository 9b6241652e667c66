/*
 * Mutable holder for one year's entries, a separately stored total and a selection flag.
 */
package com.mitanor.shukehttp.bean

/**
 *  绘本列表页的分类标签
 *
 */
class PacksBean {
    var packList: List<PackListBean>? = null
    var packTotal = 0
    var year: String? = null
    var select = false // 是否选中
}
