/*
 * Learning summary totals held as Int fields, each 0 until assigned.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

class LearningRecordsBean : Serializable {

    var accountType: Int = 0
    var totalProgress: Int = 0
    var learningTime: Int = 0
    var contentTotal: Int = 0
    var learningDay: Int = 0
    var learningPoints: Int = 0

}
