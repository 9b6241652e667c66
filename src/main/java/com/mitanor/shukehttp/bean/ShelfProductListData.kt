/*
 * Holds the shelf rule link, its flag and the product list.
 */
package com.mitanor.shukehttp.bean

class ShelfProductListData {
    var ruleUrl: String? = null

    var ruleUrlFlag = 0

    /**
     * 商品列表
     */
    var shelfProducts: List<ShelfProduct> = ArrayList()
}
