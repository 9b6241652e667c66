/*
 * Wraps a nullable list of CommentReviewListBean entries, null until assigned.
 */
package com.mitanor.shukehttp.bean

class CommentReviewsAdd {

    var commentReviewList: List<CommentReviewListBean>? = null
}
