/*
 * Serializable record for one coupon, holding its owner ids, source, type, status and three time
 * strings; Int fields start at zero and text fields at null.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

class CouponListBean : Serializable {

    var id: Int = 0
    var clientId: Int = 0
    var customerId: Int = 0
    var clientCustomerId: Int = 0
    var couponSource: Int = 0
    var couponType: Int = 0
    var couponStatus: Int = 0
    var fetchTime: String? = null
    var consumeTime: String? = null
    var expiredTime: String? = null
    var consumeObjectName: String? = null

    companion object {

        /**
         * Serialization version number; changing it stops previously serialized instances from
         * loading.
         */
        private val serialVersionUID = 7237180939694640866L
    }
}
