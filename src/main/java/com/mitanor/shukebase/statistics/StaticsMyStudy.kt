/*
 * Tracking event names for the learning area: the history and unlock tabs and their book or course
 * items use "tap_learn_", while the bookshelf item, add and trim taps use "tap_bookshelf_".
 */
package com.mitanor.shukebase.statistics

object StaticsMyStudy {
    const val HISTORY = "tap_learn_tab_history"
    const val UNLOCK = "tap_learn_tab_unlock" //;解锁模块 Tab点击
    const val LIST_ITEM = "tap_bookshelf_list_item"
    const val HISTORY_BOOK = "tap_learn_history_book"
    const val HISTORY_COURSE = "tap_learn_history_course"
    const val UNLOCK_BOOK = "tap_learn_unlock_book"
    const val UNLOCK_COURSE = "tap_learn_unlock_course"
    const val ADD = "tap_bookshelf_add" //;//书架课件添加按钮
    const val TRIM = "tap_bookshelf_trim"
}
