/*
 * Tracking event names for the home screen: course, book, learn and profile taps, plus the pop-up
 * ad.
 */
package com.mitanor.shukebase.statistics

object StaticsMain {
    const val COURSE = "tap_home_course" //;//点击课程库
    const val BOOK = "tap_home_book" //;//点击课件库
    const val LEARN = "tap_home_learn" //;//点击学习
    const val PROFILE = "tap_home_profile" //;//点击我的
    const val POPUP_AD = "tap_home_popup_ad" //;//开屏弹窗点击
}
