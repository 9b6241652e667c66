package com.mitanor.shukehttp.bean

import com.mitanor.shukebase.bean.CustomerInfo
import com.mitanor.shukebase.bean.base.ClientInfo

/**
 * An immutable pair of client info and customer profile, compared by both values.
 */
data class MyClientInfo(
        val clientInfor: ClientInfo,
        val customerInfo: CustomerInfo // 用户个人信息
)
