/*
 * Carries the outcome of one payment: trade number, request data and success flag.
 */
package com.mitanor.qiye.common.pay.bean

/**
 * 支付结果类
 */
class PayResultBean {
    var outTradeNo: String? = null
    var payRequestFlag: Int? = null
    var payRequest: String? = null
    var payResult: Boolean = false
}
