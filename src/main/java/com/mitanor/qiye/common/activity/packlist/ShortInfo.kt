/*
 * Wraps a ShortPlayerBean in a new PlayInfo with contentObjectType -3.
 */
package com.mitanor.qiye.common.activity.packlist

import com.mitanor.qiye.common.bean.PlayInfo
import com.mitanor.shukehttp.bean.ShortPlayerBean

fun ShortPlayerBean.transform(): PlayInfo {
    val info = PlayInfo()
    info.shortBean = this
    info.contentObjectType = -3
    return info
}
