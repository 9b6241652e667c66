/*
 * Groups packs or books under one module header. T is passed through to Pack and Book, and both
 * lists start null.
 */
package com.mitanor.qiye.bean

import com.mitanor.qiye.personal.moduleitem.bean.book.Book
import com.mitanor.qiye.personal.moduleitem.bean.pack.Pack

class HomeModuleTransform<T>(
    val moduleName: String, //模块名称
    val moduleNo: String, //模块编码
    val moduleType: Int,  //类型
    val showAllFlag: Int,
    var actionUrl: String? = null,
) {
    var packList: MutableList<Pack<T>>? = null

    var bookList: MutableList<Book<T>>? = null
}
