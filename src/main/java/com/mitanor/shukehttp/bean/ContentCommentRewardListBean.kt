/*
 * Plain holder of one reward row; every field is nullable text, so absent values arrive as null.
 */
package com.mitanor.shukehttp.bean

/**
 * One reward (tip) given on a comment, shown as "name 赞赏了+¥ amount".
 */
class ContentCommentRewardListBean {
    var customerName: String? = null
    var customerAvatar: String? = null
    /**
     * Kept as text, as the other amounts.
     */
    var rewardAmount: String? = null
    var createdAt: String? = null
}
