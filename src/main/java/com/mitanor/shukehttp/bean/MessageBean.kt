/*
 * Holds one message record in mutable fields: required texts default to empty strings and optional
 * ones to null.
 */
package com.mitanor.shukehttp.bean

class MessageBean {
    var icon: String? = null
    var id = 0
    var messageId = "0"

    /**
     * 0 未读
     * 1 已读
     */
    var isRead = 0
    var messageType: String = ""
    var messageTitle: String = ""
    var messageBody: String? = null
    var actionTo: String? = null
    var shareInfo: ADShareInfo? = null
    var createdAt: String? = null
}
