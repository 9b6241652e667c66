/*
 * Holds a payment event's type, result code, message, result flag and trade number.
 */
package com.mitanor.qiye.bean

/**
 * Description: 开通/购买vip内容
 */
class EventContent {
    var paymentType = 0
    var code = 0
    var msg: String? = null

    //是否是支付成功回调
    var isResult = false

    //支付-订单id
    var outTradeNo:String = ""

}
