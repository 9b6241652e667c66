/*
 * Carries the content of a JavaScript event as one flat, mutable bean, which JSReq and JSParamRes
 * both hold in their eventContent field. Any field an event does not set keeps its default: an
 * empty string, zero or null. The two companion constants are plain route-type strings declared
 * alongside these fields.
 */
package com.mitanor.qiye.webview.bean

import com.mitanor.shukehttp.bean.QRCodeRect as QrCodeRect

/**
 * JS参数具体内容
 */
class JSParamDetail {
    /**
     * 图片地址
     */
    var imgUrl = ""

    /**
     * 是否打开应用的开关
     */
    var openApp = 0

    /**
     * 图片地址
     */
    var imageUrl = ""

    /**
     * 二维码位置信息
     */
    var qrCodeRect: QrCodeRect? = null

    var actionId = 0

    /**
     * 状态栏标题
     */
    var pageTitle = ""

    /**
     * path
     */
    var redirectUrl: String? = null

    /**
     * 分享id
     */
    var shareId: Int = 0

    /**
     * 分享类型
     */
    var shareType: Int = 0

    /**
     * 分享链接
     */
    var sharedUrl: String = ""

    /**
     * 是否展示分享按钮
     */
    var shareBtnVisible = 0

    /**
     * 包id
     */
    var packId: Int = 0

    /**
     * 支付方式
     */
    var paymentType: Int = 0

    /**
     * 支付的产品类型
     */
    var productType: Int = 0

    /**
     * 小程序id
     */
    var h5AppId: String? = null

    var h5DomainId: String? = null

    /**
     * Defaults to 1, unlike the other integer fields, which start at 0.
     */
    var renewTimes: Int = 1

    var eventRoute: String = ""

    companion object {
        const val ROUTE_TYPE_COOPERATOR = "cooperator"

        const val ROUTE_TYPE_CLIENT = "client"
    }
}
