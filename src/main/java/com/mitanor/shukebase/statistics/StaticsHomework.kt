/*
 * Tracking event names across the homework flow, from the list tabs and items through start and
 * submit to the retry and answer buttons on the result screen; every value starts "tap_homework_".
 */
package com.mitanor.shukebase.statistics

object StaticsHomework {
    const val LIST_PASS = "tap_homework_list_tab_pass" //;//作业列表 通过
    const val LIST_FAILED = "tap_homework_list_tab_failed" //;//作业列表 未达标
    const val LIST_ITEM_COURSE = "tap_homework_list_item_course"
    const val LIST_ITEM_BOOK = "tap_homework_list_item_book"
    const val START = "tap_homework_start" //;//开始
    const val SUBMIT = "tap_homework_do_submit"
    const val REWORK = "tap_homework_result_again"
    const val ANALYSIS = "tap_homework_result_answer"
}
