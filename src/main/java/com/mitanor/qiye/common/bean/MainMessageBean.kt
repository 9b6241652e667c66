/*
 * Serializable summary of message state: an unread-style count, several has-flags and the last
 * comment.
 */
package com.mitanor.qiye.common.bean

import java.io.Serializable

class MainMessageBean : Serializable{
    companion object{
        /**
         * A fixed serialVersionUID keeps serialized instances readable after class changes.
         */
        private const val serialVersionUID = -8846858323007104119L
    }
    var messageNumber: Int = 0
    var hasFeedback: Boolean = false
    var hasMaterial: Boolean = false
    var hasMessages:Boolean = false
    var hasLearnMessage: Boolean = false
    var lastComment: CommentBean? = null
}
