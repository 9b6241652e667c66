/*
 * Holds one channel's info together with a total count and its course items.
 */
package com.mitanor.qiye.enterprise.bean

import com.mitanor.shukehttp.bean.ContentsItemBean

class ChannelListBean {
    var total: Int = 0
    var zoneDetail: ChannelItemBean? = null // 频道信息
    var contentList: List<ContentsItemBean>? = null // 课程列表
}
