/*
 * Holds one purchasable coin package: ids, amount as a number and as display text, title,
 * original-price display fields, and a local selection flag.
 */
package com.mitanor.qiye.common.pay.recharge.bean

class CoinsGoodsBean {
    var goodsId: Long? = null
    var goodsCode: String? = null
    var amount: Long? = null
    var amountStr: String? = null
    var shelfProductId: Long? = null
    var title: String? = null

    var originAmountShowFlag: Int? = null
    var originAmountStr: String? = null

    var isSelect: Boolean = false   //默认不选中
}
