/*
 * Groups nullable learning-time and content point lists with date-grouped record lists; all start
 * null.
 */
package com.mitanor.qiye.enterprise.learningrecord.bean

class LearningRecordInfo {

    var learningTimes: List<LearningPointBean>? = null  //学习时长

    var learningContents: List<LearningPointBean>? = null  //课堂内容学习状态

    var learningDetails: List<LearningRecordListBean>? = null //学习记录列表


}
