/*
 * Holds one receiver address; province and city each come as a code plus a name, and addressId
 * tells which saved address it is.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

/**
 * 用户收货地址 (AddressListBean.addresses); passed to the edit screen as a Serializable extra.
 */
class ReceiverAddressesBean : Serializable {
    var addressId: Int = 0
    /*** 收货人 */
    var receiver: String? = null
    var receiverPhone: String? = null
    var provinceCode: String? = null
    var provinceName: String? = null
    var cityCode: String? = null
    var cityName: String? = null
    var addressDetail: String? = null
    /*** 邮编 */
    var zipCode: String? = null
}
