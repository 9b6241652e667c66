/*
 * Serializable like result: liker list, like id, total, own-like flag and comment id.
 */
package com.mitanor.shukebase.bean

import java.io.Serializable

class AddLikeBean : Serializable {
    var list: List<LikeBean>? = null
    var likeId = 0
    var likesTotal = 0
    var myLike = false
    var commentId = 0
}
