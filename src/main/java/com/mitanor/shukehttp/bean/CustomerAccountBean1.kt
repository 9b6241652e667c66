/*
 * Serializable account snapshot with money totals and gold coin counters; incomeTotal and
 * cashInventory start as empty strings instead of null, unlike the other String fields.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

class CustomerAccountBean1 : Serializable {
    var incomeTotal = ""
    var id: Int = 0
    var openId: String? = null
    var outlayTotal: String? = null
    var cashInventory = ""
    var clientCustomerId: Int = 0
    var customerId: Int = 0
    var cashInventoryLong: Long = 0
    var wxNickName: String? = null
    var clientId: Int = 0
    var goldCoinInventoryLong: Int = 0   // 金币总额
    var goldCoinOutlayTotalLong: Int = 0 // 金币消耗
    var goldCoinIncomeTotalLong: Int = 0 // 金币收入

    companion object {

        /**
         * Pins the serialization version of this class.
         */
        private val serialVersionUID = -3281099321207003533L
    }
}
