package com.mitanor.shukehttp.bean

/**
 * Element of CommentReviewsAdd.commentReviewList. No screen reads its fields yet.
 */
class CommentReviewListBean
