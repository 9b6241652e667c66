package com.mitanor.shukebase.statistics

/**
 * Several names differ from their values, such as RE_SEND being tap_comment_resend; use the values
 * when matching reports.
 */
object StaticsCommentCircle {
    //点赞
    const val LIKE = "tap_comment_like"

    //点评详情  不喜欢
    const val RE_SEND = "tap_comment_resend"

    //点评详情  我要分享
    const val RE_COMMENT = "tap_comment_recom"

    // 点评模块提交发布和修改
    const val PUBLISH_CONFIRM = "tap_comment_push_confirm"

    // 点评模块提交发布和修改
    const val COMMENT_PUBLISH = "tap_comment_push"

    // 课件详情 我的评论 提交发布和修改
    const val MY_COMMENT_PUBLISH = "tap_my_comment_push"

    // 播放页 提交发布
    const val PLAY_COMMENT_PUBLISH = "tap_content_play_comment_push"
}
