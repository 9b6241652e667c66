/*
 * Plain Serializable holder, one per message row; numeric fields default to 0 and text fields to
 * null when absent.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

/**
 * One message of the feel circle (a comment or a reply on a post of the user). The message list
 * repositories turn it into the row bean of their adapters.
 */
class CircleMessageItemBean : Serializable {
    var id: Int = 0
    var customerId: Int = 0
    var customerName: String? = null
    var customerAvatar: String? = null
    /**
     * Kept as the raw number sent by the server.
     */
    var messageType: Int = 0
    /**
     * Id of the post (comment unit) the message belongs to.
     */
    var commentId: Int = 0
    var commentBody: String? = null
    var commentImage: String? = null
    var reviewBody: String? = null
    /**
     * "yyyy-MM-dd HH:mm:ss"
     */
    var messageTime: String? = null
}
