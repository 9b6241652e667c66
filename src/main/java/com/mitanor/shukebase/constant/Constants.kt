/*
 * Holds the shared error messages, share business type codes, home tab targets and an intent key
 * as compile-time constants.
 */
package com.mitanor.shukebase.constant

/**
 * App-wide constants (the feel-circle ones are in FCConstants).
 */
object Constants {
    /**
     * 返回数据无法解析或为空时的提示
     */
    const val ERROR_DATA_MESSAGE = "数据异常"

    /**
     * 请求失败（网络或服务器错误）时的提示
     */
    const val ERROR__MESSAGE = "网络异常，请稍后重试"

    /**
     * 分享业务类型（分享计数接口的 sharedType）
     */
    const val SHARE_TYPE_BOOK = 1
    /**
     * The share codes run from 1 to 8 without gaps, so each business type has its own value.
     */
    const val SHARE_TYPE_PACK = 2
    const val SHARE_TYPE_PACK_CONTENT = 3
    const val SHARE_TYPE_BOOKLIST = 4
    const val SHARE_TYPE_PACKLIST = 5
    const val SHARE_TYPE_POST = 6
    const val SHARE_TYPE_INVITE = 7
    const val SHARE_TYPE_ACHIEVEMENT = 8

    /**
     * 社群版首页要切到的页签（intent extra "haveBuygoto"）
     */
    const val BUY_BOOK_GOTO = 1
    /**
     * Tab codes run from 1 to 3; any other value matches none of them.
     */
    const val BUY_COURSE_GOTO = 2
    const val BUY_STUDY_GOTO = 3

    /**
     * 系统消息详情的 intent key，值为消息正文
     */
    const val SYSTEM_MESSAGE = "system_message"
}
