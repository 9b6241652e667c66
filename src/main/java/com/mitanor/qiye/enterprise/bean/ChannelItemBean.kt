/*
 * Data for one channel; the channel detail screen reads its status to pick both the status label
 * and the button.
 */
package com.mitanor.qiye.enterprise.bean

/**
 * One channel (zone): the list row, and the zoneDetail of ChannelDetailBean, ChannelListBean and
 * DetailBean.
 */
class ChannelItemBean {
    var id: Int = 0 // 频道id
    var title: String? = null // 频道名称
    var cover: String? = null // 封面
    var summary: String? = null // 简介
    var period: String? = null // 有效期文字
    /**
     * Only 1 and 2 get a label on the detail screen; 0 and any other value hide it.
     */
    var status: Int = 0 // 状态 0:未激活 1:已激活 2:已到期
}
