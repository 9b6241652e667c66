/*
 * Serializable data for the bottom purchase bar that pairs each shown text with an Int flag; the
 * rmb price flag defaults to 1, and the other flags and the type default to 0.
 */
package com.mitanor.shukebase.bean

import java.io.Serializable

/**
 * 限时折扣相关开通底部框
 */
class BuyBottomBean : Serializable {
    // 续费标签
    var openMemberFlag: Int? = 0
    var openMemberLabel: String? = ""

    // 人民币价格标签
    var rmbPriceFlag: Int? = 1
    var rmbPrice: String? = ""

    // 人民币原价标签
    var rmbOriginPriceFlag: Int? = 0
    var rmbOriginPrice: String? = ""

    // 购买标签
    var buyLabelFlag: Int? = 0
    var buyLabel: String? = ""

    /**
     * 开通类型 目前为:
     * 0 MY-VIP普通购买
     * 1后台折扣价购买
     *
     */
    var type: Int? = 0

}
