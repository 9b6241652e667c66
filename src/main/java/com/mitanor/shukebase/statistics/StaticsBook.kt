package com.mitanor.shukebase.statistics

/**
 * Tracking event names; dashboards are keyed on these exact strings, so change a value only
 * together with its reports.
 */
object StaticsBook {
    const val SEARCH = "tap_book_search" //;//课件库搜索 类目tab数据
    const val CATEGORY = "tap_book_category_tab" //;//课件库分类 tab 数据

    const val CATEGORY_BLOCK = "tap_book_category_block" //;//课件库分类 UI标签点击
    const val CATEGORY_BLOCK_ITEM = "tap_book_category_block_item" //;//课件库分类 UI 标签下书点击
}
