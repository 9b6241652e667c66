/*
 * Serializable holder for a ranking share image and its integer status.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

class RankingPicBean : Serializable {
    var rankingShareImageStatus = 0
    var rankingShareImage = ""
}
