/*
 * Holds one product entry with two nullable text fields and an Int rank.
 */
package com.mitanor.shukehttp.bean

class CoinsProductDTOListBean {
    var applepayProductId: String? = null
    var paymentAmount: String? = null
    var rank: Int = 0
}
