/*
 * Describes one ad placement: what to show, its time window and display interval, and what a tap
 * does. The actionType field is matched against the five companion constants, and actionContent
 * carries the target.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

class AdSiteModel: Serializable {

    var title: String = ""
    var position: String? = null
    var startTime:Long = 0
    var endTime:Long = 0
    var intervalTime:Long = 0//展示间隔时间

    /*** 展示的内容 */
    var displayContent: String? = null
    /**
     * The default 0 equals ACTION_TYPE_APP_INSIDE_BROWSER, so an unset type reads as in-app HTML.
     */
    var actionType: Int = 0//动作类型
    var actionContent: String? = null//动作内容
    var shareInfo: ADShareInfo? = null

    var campaignCode = ""
    var campaignId = 0
    var customerType = 0// 客户类型，0：包含内测和公测版，1: 公测版

    /**
     * 动作类型
     */
    companion object {
        /**
         * 应用内html
         */
        const val ACTION_TYPE_APP_INSIDE_BROWSER = 0

        /**
         * 应用内app
         */
        const val ACTION_TYPE_APP_INSIDE_APP = 1

        /**
         * 外置浏览器
         */
        const val ACTION_TYPE_APP_EXTERNAL_BROWSER = 2

        /**
         * 书库详情
         */
        const val ACTION_TYPE_APP_BOOK = 3

        /**
         * 课程详情
         */
        const val ACTION_TYPE_APP_COURSE = 4
    }
}
