/*
 * One chart column; date defaults to an empty string, so a missing label never reaches the chart
 * as null.
 */
package com.mitanor.qiye.enterprise.learningrecord.bean

/**
 * One column of the learning charts: the day label and its value (seconds for the time chart, a
 * count for the volume chart).
 */
class LearningPointBean {

    var date: String = "" //日期

    var point: Int = 0 //数值

}
