/*
 * Defines the key for the share tap plus one key for each share type; each of those values ends in
 * the type's name.
 */
package com.mitanor.shukebase.statistics

object StaticsShare {
    const val SHARE = "tap_share"
    const val SHARE_WECHAT = "tap_share_type_session"
    const val SHARE_WECHAT_TIMELINE = "tap_share_type_timeline"
    const val SHARE_DING_TALK = "tap_share_type_dingtalk"
    const val SHARE_SAVE = "tap_share_type_save"
}
