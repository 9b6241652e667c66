/*
 * Holds one selectable payment option: its type code, title, icon, selection state and balance.
 */
package com.mitanor.qiye.common.pay.bean

/**
 * 支付方式类
 */
class PayMethodBean {
    //支付方式
    var paymentType: Int? = null
    //支付方式名称
    var paymentTypeTitle: String? = null
    var icon: Int = -1
    var isSelect: Boolean = false
    //余额
    var balance: Long = 0
    //余额字符串
    var balanceStr: String? = null
}
