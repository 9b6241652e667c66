/*
 * Tracking event names for the help center; FEEDBACK alone lacks the "tap_help" prefix that the
 * other five values start with.
 */
package com.mitanor.shukebase.statistics

object StaticsHelpCenter {
    const val HELP = "tap_help"
    const val SERVICE = "tap_help_service" //;//点击培训管家
    const val CATEGORY_LIST_ITEM = "tap_help_category_list_item"
    const val CATEGORY_ITEM = "tap_help_category_item"
    const val DETAIL_SERVICE = "tap_help_detail_service"
    const val FEEDBACK = "tap_feedback"
}
