/*
 * Groups a nullable list of learning records under a date string.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

class LearningDetailsBean : Serializable {

    var learningDate: String? = null
     var learningRecords: List<LearningRecordsBean1>? = null

}
