/*
 * Groups one order's goods, its payment method list and coin inventory; the Int fields default to
 * 0, and the reference fields to null.
 */
package com.mitanor.qiye.common.pay.order.bean

import com.mitanor.qiye.common.pay.bean.PayMethodBean

class OrderBean {
    var goods: GoodsBean? = null
    var paymentTypeList: List<PayMethodBean>? = null
    var paymentWay: Int = 0
    var coinsInventory: Int = 0 // 用户当前金币可用的库存数
    var coinsInventoryStr: String? = null // 金币库存，展示使用
    var coinsInventoryEnoughFlag: Int = 0 // 金币库存量是否足够
}
