/*
 * Serializable quest result holding its id, start time, title and quiz count, plus nested quiz and
 * medal lists.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

class QuestInfo : Serializable {
    /**
     * 通关结果
     */
    var assignmentId //通关分配 id
            = 0
    var assignmentTime //通关开始时间
            = 0
    var quizTotal //总答题数
            = 0
    var title //标题
            = ""
    /**
     * Both lists stay null until set, and quizTotal is stored on its own rather than counted from
     * this list.
     */
    var quizs: List<QuizsBean>? = null
    var medals: List<MedalsBean>? = null
}
