package com.mitanor.shukebase.bean

// 本地获取 价格 && 跳转地址
data class ExtraRouter(val key: String, val router: String, val url: String? = null, val actionId: Int? = null) {
    companion object {
        /**
         * Key used to look up the VIP purchase price and route.
         */
        const val KEY_VIP = "C_vip_buy"  // 购买会员 的key
    }
}
