package com.mitanor.shukehttp.bean

/**
 * Adds to CheckPay an outTradeNo, a payRequest string and the isWechat flag, which defaults to
 * false.
 */
class OrderPay : CheckPay() {
    /**
     * outTradeNo : 2397788d87666ba859fa9b8715b988ea
     * payRequest : ...
     * isWechat : false
     */
    var outTradeNo: String? = null
    var payRequest: String? = null
    var isWechat = false

}
