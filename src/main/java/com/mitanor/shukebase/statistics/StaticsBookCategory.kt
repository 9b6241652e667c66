/*
 * Tracking event names for the book list, each starting "tap_book_list_"; FREE and READ extend
 * FILTER's value.
 */
package com.mitanor.shukebase.statistics

object StaticsBookCategory {
    const val FILTER = "tap_book_list_filter" //;//课件列表 筛选
    const val FREE = "tap_book_list_filter_free"
    const val READ = "tap_book_list_filter_read"
    const val HOT = "tap_book_list_hot"
    const val NEW = "tap_book_list_new"
    const val BOOK = "tap_book_list_item"
}
