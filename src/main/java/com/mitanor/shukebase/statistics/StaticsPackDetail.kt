/*
 * Tracking event names for the pack detail screen: PACK_DETAIL is the page event, and every other
 * value starts "tap_course_detail_" for the tab, item, collect and purchase taps, so values say
 * "course" where keys say "PACK".
 */
package com.mitanor.shukebase.statistics

object StaticsPackDetail {
    const val PACK_DETAIL = "page_course_detail" //;//课件包课件列表进入课件详情页面tap_course_detail_item
    const val PACK_TAP_INTRODUCE = "tap_course_detail_tab_detail"
    const val PACK_TAP_COMMENT = "tap_course_detail_tab_comment"
    const val PACK_TAP_LEARN = "tap_course_detail_tab_learn" //;//课件包课件列表
    const val PACK_TAP_ITEM = "tap_course_detail_item"
    const val PACK_TAP_COLLECT = "tap_course_detail_collect"
    const val PACK_TAP_VIP = "tap_course_detail_buy_vip"
    const val PACK_TAP_GOLD = "tap_course_detail_buy_goldcoin"
}
