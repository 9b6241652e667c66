/*
 * Serializable wrapper holding a nullable list of redemption record entries.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

class RedeemRecords:Serializable {

    var records: List<RedeemRecordsListBean>? = null

}
