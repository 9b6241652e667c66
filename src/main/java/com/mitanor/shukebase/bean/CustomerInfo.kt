/*
 * Serializable customer profile holding vip, coin, coupon, avatar and mute state; Int fields
 * default to 0, most strings to null, and both mirror ids to empty strings.
 */
package com.mitanor.shukebase.bean

import java.io.Serializable

class CustomerInfo : Serializable {
    var beenVip = 0

    // 客户名称
    var customerName: String? = null
    var customerType = 0
    var vipType = 0
    var packCoupon = 0
    var cashInventory: String? = null
    var goldCoin = 0
    var customerAvatar: String? = null
    var campaignActivity = 0

    // 是否是共生号用户
    var isBuddy = 0
    var expiredTime: String? = null
    /**
     * Nullable, unlike the Int fields, so a missing value stays null instead of 0.
     */
    var expiredTimeSecond: Long? = null
    var channelClientFlag: Boolean? = null
    var mirrorId: String = ""//化工资讯 镜相号
    var unionMirrorId: String = "" //书客联盟 镜相号
    var forbiddenExpiredDate: String? = null//禁言的到期时间，表示已经禁言
    var isCheckIsMember = false//是否点击过判断是否为会员的接口
    var isCheckMemberExpired = false//是否点击过判断 是否为过期
    var clientVipFlag = false//是否属于 会员
    var forbiddenPost = 0 //禁言标识
}
