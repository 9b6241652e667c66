/*
 * Holds redeemable packs plus unused (Int) and used (String) pack coupon counts.
 */
package com.mitanor.shukehttp.bean

data class RedeemBean(
        var unusedPackCouponSize: Int = 0, var packs: List<FreeAdmissionBean>, var usedPackCouponSize: String
)
