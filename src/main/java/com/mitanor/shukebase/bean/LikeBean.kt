/*
 * Serializable pair of a liking user's id and name.
 */
package com.mitanor.shukebase.bean

import java.io.Serializable

/**
 * 帖子的一个点赞用户
 */
class LikeBean : Serializable {
    var clientCustomerId: Int = 0
    var customerName: String? = null
}
