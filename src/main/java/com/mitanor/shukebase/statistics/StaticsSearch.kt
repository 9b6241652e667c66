/*
 * Defines keys for the search tap, for its book and course tabs, and for item taps under each tab.
 */
package com.mitanor.shukebase.statistics

object StaticsSearch {
    const val SEARCH = "tap_content_search"
    const val TAB_BOOK = "tap_content_search_tab_book"
    const val TAB_COURSE = "tap_content_search_tab_course"

    const val TAB_BOOK_ITEM = "tap_content_search_book_item"
    const val TAB_COURSE_ITEM = "tap_content_search_course_item"
}
