/*
 * Holds the ranking list and the current user's own entry, both nullable, plus the
 * hideLearningPoint flag.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

class TotalRankingInfo : Serializable {

    var ranking: List<WeekRankingBean>? = null
    var myRanking: WeekRankingBean? = null

    //隐藏财富，1隐藏，2展示
    var hideLearningPoint: Int = 0

    companion object {
        private const val serialVersionUID = -5462977204433617457L
    }
}
