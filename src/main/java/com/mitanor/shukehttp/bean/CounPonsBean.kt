/*
 * Serializable result with three nullable lists of CouponListBean entries plus three Int counters;
 * each list stays null until assigned.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

class CounPonsBean : Serializable {

    var contentCouponList: List<CouponListBean>? = null
    var packCouponList: List<CouponListBean>? = null
    var packContentCouponList: List<CouponListBean>? = null
    var total: Int = 0
    var officialCouponNumber: Int = 0
    var trialCouponNumber: Int = 0
}
