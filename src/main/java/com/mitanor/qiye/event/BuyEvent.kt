package com.mitanor.qiye.event

/**
 * 购买事件
 */
class BuyEvent(
    val isBuyMember: Boolean = false,
    val isBuyPay: Boolean = false,
    val keyId: Int = 0,
    val keyType: String = ""
)
