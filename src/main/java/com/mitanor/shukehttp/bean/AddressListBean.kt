/*
 * Wraps a user's receiver addresses, and the list may be null.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

/**
 * 用户收货地址列表
 */
class AddressListBean : Serializable {
    var addresses: List<ReceiverAddressesBean>? = null
}
