/*
 * Serializable wrapper of one picture URL, null when absent.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

/**
 * One picture attached to a feedback (FeedbackItemBean.urlList).
 */
class FeedBackUrlBean : Serializable {
    var feedbackImageUrl: String? = null
}
