/*
 * Only commentId has a non-null default, 0. The content, names, avatar and time stay null unless
 * filled, so readers must check them.
 */
package com.mitanor.qiye.common.bean

import java.io.Serializable

/**
 * The newest comment in the customer's message summary (MainMessageBean.lastComment). Serializable
 * because the summary is serialized with it.
 */
class CommentBean : Serializable {
    var commentId: Int = 0
    var content: String? = null
    var customerName: String? = null
    var customerAvatar: String? = null
    var commentTime: String? = null
}
