/*
 * Holds the single key for a tap on the home VIP popup.
 */
package com.mitanor.shukebase.statistics

object StaticsPop {
    //首页vip浮窗
    const val HOME_VIP = "tap_home_popup_vip"
}
