/*
 * Groups one recharge page response: a rule link and its flag, account inventory as a number and
 * as text, the goods list, and the payment methods.
 */
package com.mitanor.qiye.common.pay.recharge.bean

import com.mitanor.qiye.common.pay.bean.PayMethodBean

class CoinsPayBean {
    var ruleUrlFlag: Int? = null
    var ruleUrl: String? = null
    var accountInventory: Long? = null
    var accountInventoryStr: String? = null
    var coinsGoodsList: List<CoinsGoodsBean>? = null
    var paymentWay: Int? = null
    var paymentTypeList: List<PayMethodBean>? = null
}
