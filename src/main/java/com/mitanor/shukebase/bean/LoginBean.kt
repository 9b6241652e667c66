/*
 * Serializable result of a login: token, chosen customer, client information and the phone-binding
 * flag. These default to null or 0 when unset.
 */
package com.mitanor.shukebase.bean

import com.mitanor.shukebase.bean.base.ClientInfo

import java.io.Serializable

/**
 * 登录（手机号、微信、一键登录、切换身份）返回的数据
 */
class LoginBean : Serializable {
    var token: String? = null
    /**
     * Null when the account exists but no customer could be chosen; callers treat that as a failed
     * login.
     */
    var customer: CustomerBean? = null
    var clientInfor: ClientInfo? = null
    /**
     * 微信登录时：0 已绑定手机号，其他值表示需先绑定手机号
     */
    var needBindMobileFlag: Int = 0
}
