package com.mitanor.shukebase.bean

class CircleBean {
    var total = 0
    var topPosts: List<PostsBean>? = null
    var hotPosts: List<PostsBean>? = null
    var updatePosts: List<PostsBean>? = null
    var posts: List<PostsBean>? = null
    /**
     * Defaults to 0 when no first comment is present.
     */
    var firstCommentId = 0
}
