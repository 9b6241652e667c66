package com.mitanor.shukebase.statistics

/**
 * Events inside the course category list; FREE and FILTER_TAG are recorded after FILTER opens the
 * filter panel.
 */
object StaticsCourseCategory {
    const val CATEGORY = "tap_course_category_tab" //;//课件库分类 tab 数据
    const val HOT = "tap_course_category_hot" //;//分类列表 热门 按钮点击
    /**
     * The comment says hot, but the value records the new tab.
     */
    const val NEW = "tap_course_category_new" //;分类列表 热门 新品点击
    const val FILTER = "tap_course_category_filter" //;分类列表筛选按钮点击
    const val FREE = "tap_course_category_filter_free" //;筛选 免费
    const val FILTER_TAG = "tap_course_category_filter_tag" //;筛选 具体标签
    const val ITEM = "tap_course_category_item" //;列表具体项点击
    const val SEARCH = "tap_course_category_search" //;//课件库搜索 类目tab数据
}
