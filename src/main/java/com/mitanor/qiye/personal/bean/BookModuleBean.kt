/*
 * Describes one home-page module with a name, two nullable Int display flags, and optional lists
 * of books or book lists.
 */
package com.mitanor.qiye.personal.bean

class BookModuleBean {
    var moduleName: String? = null
    var moduleShowFlag: Int? = null  //0显示、1不显示
    var showAllFlag: Int? = null  //0显示前5条、1显示全部
    var list: List<BookSimpleBean>? = null
    var booklist: List<BookListSimpleBean>? = null
}
