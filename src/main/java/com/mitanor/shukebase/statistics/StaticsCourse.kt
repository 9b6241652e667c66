/*
 * Tracking event names for the course module, all starting "tap_course_"; each *_ALL value is its
 * base key's value plus "_all", while BANNER, CATEGORY and SEARCH leave out the "module" part.
 */
package com.mitanor.shukebase.statistics

object StaticsCourse {
    const val HOT = "tap_course_module_hot" //;//精品课件 模块 浏览按钮埋点
    const val NEW = "tap_course_module_new"
    const val FREE = "tap_course_module_free"
    const val HOT_ALL = "tap_course_module_hot_all" //;//精品课件 全部按钮埋点
    const val NEW_ALL = "tap_course_module_new_all"
    const val FREE_ALL = "tap_course_module_free_all"
    const val BANNER = "tap_course_banner" //;//推荐轮播
    const val CATEGORY = "tap_course_category" //;//分类列表
    const val SEARCH = "tap_course_search" //;//课件库搜索 类目tab数据
}
