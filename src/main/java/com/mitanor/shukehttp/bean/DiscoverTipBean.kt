/*
 * Serializable set of discover flags, a message count and the last comment; every flag starts
 * false.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

class DiscoverTipBean: Serializable {
    var hasFeedback: Boolean = false
    var hasMaterial: Boolean = false
    var hasMessages: Boolean = false
    // 消息条数
    var messageNumber: Int = 0
    var lastComment: LastCommentBean?=null
    var hasLearnMessage : Boolean = false

    companion object {

        /**
         * Pins the serialization version of this class.
         */
        private val serialVersionUID = -8846858323007104119L
    }
}
