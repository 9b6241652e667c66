/*
 * Wraps one post from the shared base library; null until assigned.
 */
package com.brivario.feelcircle.bean

import com.mitanor.shukebase.bean.PostsBean

/**
 * 会员心语
 */
class DetailPostBean {
    var post: PostsBean? = null // 帖子
}
