package com.mitanor

//外链跳转渠道定义
object ThirdAppType {
    /**
     * Channel codes are plain ints starting at 99; each value must stay unique because callers
     * compare them directly.
     */
    const val PHONE: Int = 99 //打电话的渠道
    const val DING: Int = 100 //钉钉的渠道
    const val WECHAT: Int = 101 //微信聊天的渠道
    const val WECHAT_CIRCLE: Int = 102 //微信朋友圈的渠道
    const val QQ: Int = 103 //QQ渠道
    const val SINA: Int = 104 //新浪渠道
    const val TIKCOK: Int = 105 //抖音渠道
    const val ENTERPRISE_WECHAT: Int = 106 //企业微信渠道
    const val SAVE: Int = 107 //保存渠道
}
