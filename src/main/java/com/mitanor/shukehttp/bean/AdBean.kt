/*
 * Wraps the ad positions with a campaign flag and an error flag. The list and each entry may be
 * null.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

class AdBean: Serializable {
    var campaignActivity: Int = 0//1表示有活动内容（现在这个实体标记时间内全是）  2表示没有活动内容（暂时没用）
    var adsenseList: List<AdSiteModel?>? = null
    var isErrorFlag = false
}
