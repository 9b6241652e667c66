/*
 * Callbacks that a comment list row uses to report which control was tapped, each carrying the
 * row's position so the host can look up the post.
 */
package com.mitanor.shukeui.comment

//评论列表item的事件点击监听
interface CommentItemClickListener {
    /**
     * 评论
     */
    fun clickComment(position: Int)

    fun clickFCHome(position: Int)

    /**
     * 点赞
     */
    fun clickGood(position: Int)

    /**
     * 分享
     */
    fun clickShare(position: Int)

    /**
     * 屏蔽
     */
    fun clickShield(position: Int)

    /**
     * 删除
     */
    fun clickDelete(position: Int)

    /**
     * 点击内容进入详情页（除评论等按钮外，其他地方均为点击item，进入详情页）
     */
    fun clickDetail(position: Int)
    /**
     * 版块跳转
     */
    fun clickTheme(position: Int)
}
