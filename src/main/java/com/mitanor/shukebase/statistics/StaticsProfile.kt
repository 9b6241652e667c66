/*
 * Defines tap_ keys for the user profile area, settings, messages, invite, redeem, feedback and
 * the two registration promotions, each kept as a compile-time constant.
 */
package com.mitanor.shukebase.statistics

object StaticsProfile {
    const val SETTING = "tap_setting"//设置
    const val NEW_CLIENT = "tap_regnewClient"//新学员注册推广用户(vip用户之前不是游客)通过游客扫码注册
    const val FIRST_CLIENT = "tap_regfirstClient"//首次注册推广用户(任何形式的注册)

    const val MESSAGE = "tap_message"//消息列表
    const val MESSAGE_ITEM = "tap_message_item"//消息列表条目


    const val BANNER = "tap_user_banner"//banner
    const val CIRCLE = "tap_user_comment"//我的圈子
    const val USER_INFO = "tap_user_info"//用户信息
    const val MEDAL = "tap_user_medal"//开班专属-勋章
    const val RANKING = "tap_user_ranking"//开班专属-排名
    const val GOLD_COIN = "tap_user_goldcoin"//我的金币
    const val LEARN_RECORD = "tap_user_learn_record"//学习记录

    const val COLLECT = "tap_user_collect"//我的收藏
    const val DOWNLOAD = "tap_user_download"//我的下载

    const val INVITE = "tap_invite"//邀请学员

    const val REDEEM = "tap_redeem"//兑换页
    const val REDEEM_SUBMIT = "tap_redeem_submit"//确认兑换
    const val FEEDBACK = "tap_feedback"//意见反馈
    const val VIP_TIPS = "tap_vip_tips"//vip提示

    /**
     * Its value adds _pay to GOLD_COIN's value, so the two keys stay distinct even though they
     * share the same trailing comment.
     */
    const val GOLD_COIN_PAY = "tap_user_goldcoin_pay"//我的金币
}
