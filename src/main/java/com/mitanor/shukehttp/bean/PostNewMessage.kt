/*
 * Serializable holder pairing a customer with a new-message count that defaults to zero.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

class PostNewMessage : Serializable {
    var customer: PosterCustomer? = null
    var messageNumber // 新消息数量
            = 0
}
