/*
 * Tracking event names for the book push module; apart from TAP_BOOK_MODULE, each value starts
 * "tap_book_push_", and HOT_ALL, NEW_ALL and FREE_ALL add "_all" to the values of HOT, NEW and
 * FREE.
 */
package com.mitanor.shukebase.statistics

object StaticsBookPush {
    const val TAP_BOOK_MODULE = "tap_book_module" //;//课件新品 模块
    const val HOT = "tap_book_push_hot" //;//课件新品 浏览按钮埋点
    const val NEW = "tap_book_push_new"
    const val BOOKLIST_ALL = "tap_book_push_booklist_all"
    const val FREE = "tap_book_push_free"
    const val EDITOR = "tap_book_push_editor"
    const val VIP = "tap_book_push_buyvip"
    const val HOT_ALL = "tap_book_push_hot_all" //;//精品课件 全部按钮埋点
    const val NEW_ALL = "tap_book_push_new_all"
    const val FREE_ALL = "tap_book_push_free_all"
}
