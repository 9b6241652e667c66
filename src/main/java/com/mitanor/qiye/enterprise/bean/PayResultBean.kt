/*
 * Mutable payment result with trade number, order status, expiry, check count and adjustment
 * delay.
 */
package com.mitanor.qiye.enterprise.bean

class PayResultBean {
    var checkCount = 0
    var expiredTime: String? = null
    var outTradeNo: String? = null

    /**
     * 多长时间（毫秒）后调整该订单
     */
    var waitAdjustOrderMilliseconds = 0L
    var orderStatus = -1
}
