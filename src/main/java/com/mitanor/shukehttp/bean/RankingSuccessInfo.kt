/*
 * Serializable holder for monthly and weekly like totals, both defaulting to zero.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

class RankingSuccessInfo : Serializable {
    var monthlyLikeTotal //月点赞总数
            = 0
    var weeklyLikeTotal //周点赞总数
            = 0
}
