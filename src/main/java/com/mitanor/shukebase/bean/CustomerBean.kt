/*
 * Serializable holder of one customer's ids, name, avatar, type, points and former-member flag.
 * The numbers default to 0 and the name and avatar to null.
 */
package com.mitanor.shukebase.bean

import java.io.Serializable

/**
 * 顾客信息：登录返回的 customer，也是排行榜条目里的用户
 */
class CustomerBean : Serializable {
    var clientCustomerId: Int = 0
    var clientId: Int = 0
    var customerId: Int = 0
    var customerName: String? = null
    var customerAvatar: String? = null
    /**
     * 0、1、4 企业版用户，2、3、5 社群版用户
     */
    var customerType: Int = 0
    var learningPoint: Int = 0
    /**
     * 1 表示曾经是会员（限免用户）
     */
    var beenVip: Int = 0
}
