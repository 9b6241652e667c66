/*
 * Wraps a nullable list of channel items that make up a zone list.
 */
package com.mitanor.qiye.enterprise.bean

class ZoneListBean {
    var zoneList: List<ChannelItemBean>? = null
}
