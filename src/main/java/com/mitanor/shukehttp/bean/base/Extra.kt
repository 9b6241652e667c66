/*
 * Metadata block sent with server replies: bookshelf, ad and user-info version numbers, server
 * time in seconds, routing entries, and client and customer details.
 */
package com.mitanor.shukehttp.bean.base

import com.mitanor.shukebase.bean.CustomerInfo
import com.mitanor.shukebase.bean.ExtraRouter
import com.mitanor.shukebase.bean.base.ClientInfo

import java.io.Serializable

class Extra : Serializable {
    var bookshelfVersion: Long = 0//书架版本号
    var adVersion: Long = 0//广告版本号
    var userInfoVersion: Long = 0//用户信息版本号
    var recommendFlag: Int? = null
    var routerInfoList: List<ExtraRouter>? = null
    var currentTimeSecond: Long? = null//当前时间戳（秒）
    var clientInfor: ClientInfo? = null//客户端信息
    var customerInfo: CustomerInfo? = null//客户信息
}
