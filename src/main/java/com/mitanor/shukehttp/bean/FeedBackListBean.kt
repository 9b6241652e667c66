/*
 * Serializable feedback status paired with a nullable list of feedback items.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

class FeedBackListBean : Serializable {

    var feedbackStatus: Int = 0
    var feedbackList: List<FeedbackItemBean>? = null

}
