/*
 * point is an Int, so learning time arrives in whole seconds.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

/**
 * One bar of the learning charts: a date and its value (books read in learningContents, seconds
 * learned in learningTimes).
 */
class LearningContentsBean : Serializable {
    var date: String? = null
    var point: Int = 0
}
