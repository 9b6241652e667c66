/*
 * Mutable account record that pairs string totals with Int counterparts and carries token and
 * third-party profile fields; every String field is nullable and starts null, and every Int starts
 * at zero.
 */
package com.mitanor.shukehttp.bean

class CustomerAccountBean {
    //真金白银
    var cashInventory: String? = null
    var clientCustomerId: Int = 0
    var clientId: Int = 0
    var customerId: Int = 0
    var id: Int = 0
    var incomeTotal: String? = null
    var incomeTotalLong: Int = 0
    //消费
    var outlayTotal: String? = null
    var outlayTotalLong: Int = 0
    var openId: String? = null
    var accessToken: String? = null
    var refreshToken: String? = null
    var expiration: String? = null
    var unionId: String? = null
    var aliHeadImgUrl: String? = null
    var aliNickName: String? = null
    var aliOpenId: String? = null
    var wxHeadImgUrl: String? = null
    var wxNickName: String? = null

    /**
     * Declared as Int here, while CustomerAccountBean1 declares the same field as Long.
     */
    var cashInventoryLong: Int = 0
}
