/*
 * Holds home-page search results as a pack list and a book list, each null until set.
 */
package com.mitanor.qiye.personal.bean

/**
 * 首页搜索

 */

class PersonalSearchBean {

    var packs: MutableList<PackSearchBean>? = null

    var contents: MutableList<BookSimpleBean>? = null
}
