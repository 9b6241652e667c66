/*
 * Circle feed data: a post total, four nullable post lists (top, hot, update and plain) and a
 * first comment id.
 */
package com.mitanor.shukebase.bean

class CircleBean {
    var total = 0
    var topPosts: MutableList<PostsBean>? = null
    var hotPosts: MutableList<PostsBean>? = null
    var updatePosts: MutableList<PostsBean>? = null
    var posts: MutableList<PostsBean>? = null
    var firstCommentId = 0
}
