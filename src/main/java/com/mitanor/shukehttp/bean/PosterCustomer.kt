/*
 * Carries only the poster's avatar, and is Serializable so it can travel with its message.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

/**
 * Who posted the newest feel-circle message (PostNewMessage.customer).
 */
class PosterCustomer : Serializable {
    var customerAvatar: String? = null
}
