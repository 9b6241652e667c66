/*
 * Serializable holder of one record line; readingTime and time are kept as server text, and point
 * defaults to 0 when absent.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

/**
 * One line of a day's learning records (LearningDetailsBean.learningRecords). A non-empty
 * detailRecord is shown as is; otherwise the line is built from type ("做了", "听了", "看了"),
 * title and point.
 */
class LearningRecordsBean1 : Serializable {
    var type: String? = null
    var title: String? = null
    var point: Int = 0
    var detailRecord: String? = null
    var readingTime: String? = null
    var time: String? = null
}
