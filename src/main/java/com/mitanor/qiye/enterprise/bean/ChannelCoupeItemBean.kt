/*
 * Data for one channel coupon, plus a local selection flag that has two Kotlin names over one
 * backing field.
 */
package com.mitanor.qiye.enterprise.bean

/**
 * One channel coupon (频道券) offered when a channel is activated or renewed.
 */
class ChannelCoupeItemBean {
    var id: Int = 0 // 券id
    var zoneTitle: String? = null // 可兑换的频道名称
    var companyShort: String? = null // 发放企业简称
    var expireTime: String? = null // 核销有效期
    var status: Int = 0 // 1:可用 20:已使用/失效

    /**
     * Local selection flag, not sent by the server.
     */
    var selected: Boolean = false

    /**
     * Same flag as selected, under the name the pay screen uses.
     */
    var isSelected: Boolean
        get() = selected
        /**
         * Renamed because the JVM setter of isSelected would be setSelected(boolean), the same
         * signature as the setter generated for selected.
         */
        @JvmName("assignSelected")
        set(value) {
            selected = value
        }
}
