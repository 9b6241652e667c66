/*
 * One course pack entry with ID, title, cover and numeric type.
 */
package com.mitanor.shukehttp.bean

//课包列表
class SchoolPacksBean {
    var packId: Int = 0
    var packTitle: String? = null
    var packCover: String? = null
    var packType: Int = 0
}
