/*
 * Open generic container for one page of results: a page index plus a mutable item list.
 */
package com.mitanor.shukebase.bean.base

open class BeanList<T> {
    var pageNum = 0 //当前第几页
    var list: MutableList<T> = ArrayList() //当前列表
}
