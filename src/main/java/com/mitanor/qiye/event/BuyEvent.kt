package com.mitanor.qiye.event

/**
 * 购买事件
 */
class BuyEvent(
    val isBuyMember: Boolean = false,
    val isBuyPay: Boolean = false,
    val keyId: Int = 0,
    val keyType: String = "",
    /** How the purchase was made; the order screen posts 1 for a gold-coin purchase, 0 is unspecified. */
    val buyType: Int = 0
)
