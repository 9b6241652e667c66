/*
 * Mutable customer profile holding VIP, ban, coin and coupon values; the string fields start as
 * empty strings, except avatar and name, which start null.
 */
package com.mitanor.shukehttp.bean

class CustomerInfoDOBean {

    var beenVip: Int = 0
    var cashInventory: String =""
    var contentCoupon: Int = 0
    var customerAvatar: String? = null
    var customerName: String? = null
    var customerType: Int = 0
    var expiredTime: String = ""
    var forbiddenExpiredDate: String = ""
    var forbiddenPost: Int = 0
    var goldCoin: Int = 0
    var isBuddy: Int = 0
    var packContentCoupon: Int = 0
    var packCoupon: Int = 0
    var trialContentCoupon: Int = 0
    var trialPackContentCoupon: Int = 0
    var trialPackCoupon: Int = 0
    var vipType: Int = 0
}
