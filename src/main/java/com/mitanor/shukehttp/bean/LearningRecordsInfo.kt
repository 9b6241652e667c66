/*
 * Three nullable lists; learningContents and learningTimes share the element type
 * LearningContentsBean.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

class LearningRecordsInfo : Serializable{

    var learningContents: List<LearningContentsBean>? = null

    var learningTimes: List<LearningContentsBean>? = null

    var learningDetails: List<LearningDetailsBean>? = null
}
