/*
 * Holds one home-page book list: its Int id, its title, its reader and item counts kept as text,
 * and a list of image strings.
 */
package com.mitanor.qiye.personal.bean

/**
 * 首页书单

 */

class BookListSimpleBean {
    var booklistId: Int = 0

    var booklistTitle: String = ""

    var readerTotal: String = ""  //已读人数

    var contentTotal: String = ""    //书单中单书数量

    var contentImages: MutableList<String> = mutableListOf()

    var actionFlag: String? = null //0正常方式、1直接跳转其它模板

}
