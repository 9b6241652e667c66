/*
 * Wraps a nullable, mutable list of book list entries that callers can change in place.
 */
package com.mitanor.shukehttp.bean

/**
 * 书单bean
 */
class BookListBean {
    var booklistVOList: MutableList<BooklistVOListBean>? = null
}
