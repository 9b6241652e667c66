/*
 * Holds one learning entry as two nullable strings, both left null until the server fills them.
 */
package com.mitanor.qiye.enterprise.learningrecord.bean

/**
 * One class record of a day: the time it was made and what was learnt.
 */
class LearningDetailListBean {

    var time: String? = null //学习时间

    var detailRecord: String? = null //学习内容描述

}
