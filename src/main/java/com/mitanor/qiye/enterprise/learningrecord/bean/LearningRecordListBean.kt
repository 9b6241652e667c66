/*
 * Pairs one date string with that date's classroom record list; both are nullable.
 */
package com.mitanor.qiye.enterprise.learningrecord.bean

class LearningRecordListBean {

    var learningDate: String? = null //日期

    var learningRecords: List<LearningDetailListBean>? = null  //课堂学习记录

}
