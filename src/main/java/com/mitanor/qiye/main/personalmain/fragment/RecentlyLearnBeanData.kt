/*
 * Pairs a recent-learning result with the label type it was requested for.
 */
package com.mitanor.qiye.main.personalmain.fragment

import com.mitanor.shukehttp.bean.LabelType
import com.mitanor.shukehttp.bean.RecentlyLearnBean

data class RecentlyLearnBeanData(
    val type:LabelType,
    val data: RecentlyLearnBean
)
