package com.mitanor.shukehttp.bean

import java.io.Serializable

/**
 * Slide entry that may carry either a server slide or an inserted advert.
 */
class SlidesBean : Serializable {

    var slideId: Int = 0

    //广告点击的id
    var actionId: Int = 0

    var active: Int = 0

    var contentType: Int = 0
    /**
     * desc： 1 插屏广告 20 配置信息
     */
    var id: Int = 0

    var rank: Int = 0

    /**
     * desc： 广告描述
     */
    var actionTitle: String? = null

    /**
     * desc： 跳转类型
     *     noLimitTitle = "1", // 无限打包 1
     *     lessonTitle = "2", // 听课 2
     *     serviceTitle1 = "3", // 私人辅导 3
     *     weChatTitle = "4", // 打开微信 4
     *     learningClockTitle = "5", // 晒学习打卡舞台 5
     *     shareCodeTitle = "6", // 二维码分享 6
     *     shareLinkTitle = "7", // 长按复制链接 7
     *     chatTitle = "8" // 一对多聊天舞台 8
     * desc： 1 无限打包
     *     2 听课
     *     3 私人辅导
     *     4 打开微信
     *     5 晒学习打卡舞台
     *     6 二维码分享
     *     7 长按复制链接
     *     8 一对多聊天舞台
     *     9 活动
     *     10 音频
     *     11 视频跳转xbb
     *     12 等级商城
     *     13 获取股票板块
     *     14 缴纳学费
     */
    var slideAction: String = ""

    /**
     * desc： 服务器图片地址
     */
    var slideImage: String = ""

    /**
     * desc： 跳转页面参数 action_id为1，打包id action_id为2、3，activity_id action_id为4，1 扫一扫 2 打开微信
     * action_id为6，二维码内容
     */
    var slideUrl: String = ""
    /**
     * Both advert flags default to false, so a plain slide needs no extra setup.
     */
    var isAdvert: Boolean = false
    var isAdFlag: Boolean = false
    /**
     * Stays null for ordinary slides.
     */
    var adSiteModel: AdSiteModel? = null
}
