/*
 * Serializable result of redeeming a code: message, what was gained, where to view it, code type,
 * check and new-user flags, and expiry text.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

class RedeemCodeInfoBean:Serializable {
    /**
     * 提示消息
     */
    var message: String? = null
    /**
     * 获得什么东西
     */
    var gotThing: String? = null
    /**
     * 去哪里查看
     */
    var goView: String? = null
    /**
     * 是否需要检查
     */
    var isNeedCheck: Boolean = false
    /**
     * 兑换码类型
     */
    var redeemCodeType: String? = null
    /**
     * 是否是新用户
     */
    var isNewUser: Boolean = false

    /**
     * 过期时间
     */
    var expiredTime: String = ""


    /**
     * A fixed serialVersionUID means Java serialization does not compute one from the class shape
     * when matching instances.
     */
    companion object {

        private const val serialVersionUID = -1466444445898103431L
    }

}
