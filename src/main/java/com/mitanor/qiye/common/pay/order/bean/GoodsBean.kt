/*
 * Holds one purchasable item's display and identifier fields as mutable properties; every field is
 * nullable and starts as null, so any field left unset stays null.
 */
package com.mitanor.qiye.common.pay.order.bean

class GoodsBean {
    var coinsAmountStr: String? = null
    var goodsId: Long? = null
    var title: String? = null
    var amountStr: String? = null
    var originAmountStr: String? = null
    var originAmountShowFlag: Int? = null
    var goodsCoverImageList: List<String>? = null
    var shelfProductId: Long? = null
    var goodsCode: String? = null
    var applepayCode: String? = null
}
