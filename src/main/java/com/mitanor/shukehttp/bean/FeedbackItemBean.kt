/*
 * Serializable feedback entry shown in a multi-type list adapter, where each item reports its
 * feedbackType as its view type.
 */
package com.mitanor.shukehttp.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

class FeedbackItemBean : Serializable, MultiItemEntity {

    var active: Int = 0
    var clientCustomerId: Int = 0
    var clientId: Int = 0
    var createdAt: String? = null
    var customerAvatar: String? = null
    var customerId: Int = 0
    var customerName: String? = null
    var feedbackBody: String? = null
    var feedbackStatus: Int = 0
    var feedbackType: Int = 0
    var id: Int = 0
    var issueTypeTitle: String? = null
    var urlList: List<FeedBackUrlBean>? = null

    /**
     * The adapter picks a layout by this value, so each feedbackType must match an item type
     * registered with that adapter.
     */
    override fun getItemType(): Int = feedbackType

}
