/*
 * Serializable holder for weekly and monthly ranking lists and the caller's own entry, with the
 * year, month and week they cover.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

class WeekRankingInfo : Serializable {
    var hideLearningPoint = 0
    var enableDepartment = 0
    var weekRanking: List<WeekRankingBean?>? = null
    var monthRanking: List<WeekRankingBean?>? = null
    var myRanking: WeekRankingBean? = null
    var year: String = ""//年
    var month = 0//月
    var week = 0//周
    var days: String = ""
    var daysLabel: String = ""//周月上榜记录（简述）
}
