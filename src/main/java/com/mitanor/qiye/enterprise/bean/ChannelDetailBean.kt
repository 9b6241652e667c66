/*
 * Mutable holder for one channel's detail, purchase state, usable coupon count and coupon list.
 */
package com.mitanor.qiye.enterprise.bean

class ChannelDetailBean {
    var usableNum: Int = 0 // 可以使用的课程券数量
    var orderStatus: Int = 0 // 0:当前不可购买 1:当前可购买
    var zoneDetail: ChannelItemBean? = null // 频道信息
    var zoneCouponList: MutableList<ChannelCoupeItemBean>? = null
}
