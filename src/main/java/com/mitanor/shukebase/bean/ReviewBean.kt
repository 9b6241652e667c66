/*
 * Holds one reply under a comment as mutable fields that start as zero, false or null until
 * filled.
 */
package com.mitanor.shukebase.bean

class ReviewBean {
    var commentId = 0 //父级评论单元ID
    var reviewBody: String? = null //回复评论 详情
    var customerId = 0
    var customerName: String? = null
    var referCustomerName: String? = null //引用自
    var clientCustomerId = 0
    var referClientCustomerId = 0
    var myReview = false //是否本人
    var reviewId = 0
    var customerAvatar: String? = null
    var createdAt: String? = null
}
