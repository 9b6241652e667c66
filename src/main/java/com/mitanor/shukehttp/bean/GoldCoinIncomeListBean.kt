/*
 * One gold coin income record as mutable fields; Int fields default to 0 and createdAt to null
 * until assigned.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

class GoldCoinIncomeListBean : Serializable {

    var id: Int = 0
    var clientId: Int = 0
    var customerId: Int = 0
    var clientCustomerId: Int = 0
    var goldCoinAmount: Int = 0
    var recordType: Int = 0
    var recordId: Int = 0
    var createdAt: String? = null
}
