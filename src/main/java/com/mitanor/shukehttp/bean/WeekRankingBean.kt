package com.mitanor.shukehttp.bean

import com.mitanor.shukebase.bean.CustomerBean

import java.io.Serializable

/**
 * One ranking row; itemType lets lists mix row layouts.
 */
class WeekRankingBean : Serializable {
    var customer: CustomerBean? = null

    /**
     * desc： 1:上周排名上升 2：持平，默认 3：排名下降 4:新入榜
     */
    var rankLabel: String = ""
    var likesHandlerFlag: Int = 0
    var rankingId: Int = 0

    /**
     * desc： 点赞数
     */
    var likes: Int = 0
    var departType: Int = 0
    var departmentId: Int = 0
    var rank: Int = 0

    /**
     * desc： 除零以外的阿拉伯数字表示名次
     */
    var lastWeekRanking: String = ""

    /**
     * desc： 1:标示'上周' 2:表示'累计'
     */
    var lastWeekRankingLabel: String = ""

    /**
     * desc： 知识币余额
     */
    var points: Int = 0

    /**
     * Department name shown alongside departmentId.
     */
    var departmentTitle: String = ""

    /**
     * desc： 除零以外的阿拉伯数字表示名次
     */
    var lastMonthRanking: String = ""

    /**
     * desc： 1:标示'上月' 2:表示'上月累计'
     */
    var lastMonthRankingLabel: String = ""

    var itemType: Int = 0

    /**
     * desc： 上周升级人数
     */
    var lastWeekNum: Int = 0
}
