/*
 * Serializable result carrying a single likeTotal count, which defaults to zero.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

class TotalRankingSuccessInfo : Serializable {
    var likeTotal: Int = 0
}
