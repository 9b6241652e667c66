/*
 * Tracking event names for gold coin recharge payment and confirmation, and VIP payment.
 */
package com.mitanor.shukebase.statistics

object StaticsMember {
    const val GOLD_COIN_PAY = "tap_recharge_goldcoin_pay"
    const val GOLD_COIN_CONFIRM = "tap_recharge_goldcoin_confirm"
    const val VIP_PAY = "tap_vip_pay"
}
