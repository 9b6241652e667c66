package com.mitanor.qiye.webview.bean

/**
 * JS参数类型
 */
object JSParamType {
    /**
     * 展示图片
     */
    const val TYPE_SHOW_IMG = 0

    /**
     * 展示分享按钮
     */
    const val TYPE_SHOW_SHARE_BUTTON = 1

    /**
     * 展示标题
     */
    const val TYPE_SHOW_TITLE = 2

    /**
     * 分享
     */
    const val TYPE_TO_SHARE = 3

    /**
     * 支付
     */
    const val TYPE_TO_PAY = 4

    /**
     * 跳转到Activity
     */
    const val TYPE_TO_ACTIVITY = 5

    /**
     * 跳转授权页
     */
    const val TYPE_TO_AUTH = 6

    /**
     * 保存并打开app
     */
    const val TYPE_TO_SAVE_AND_OPEN_APP = 7

    /**
     * 关闭当前页面
     */
    const val TYPE_TO_CLOSE = 8

    /**
     * 根据类型分享
     */
    const val TYPE_TO_SHARE_BY_TYPE = 9

    /**
     * 图片被点击
     */
    const val TYPE_IMG_CLICK = -100

    /**
     * 刷新页面
     */
    const val TYPE_TO_REFRESH = 11
}
