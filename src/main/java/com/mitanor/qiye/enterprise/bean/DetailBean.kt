package com.mitanor.qiye.enterprise.bean

class DetailBean {
    var zoneDetail: ChannelItemBean? = null
    var authorizationFlag: Int = 0 // 0:无授权 1:有授权
    var orderStatus: Int = 0 // 0:当前不可购买 1:当前可购买
    var authType: Int = 0 // 授权类型：1:授权渠道号
    /**
     * Used together with authType, which says how this link authorizes.
     */
    var authUrl: String? = null// 授权链接url
}
