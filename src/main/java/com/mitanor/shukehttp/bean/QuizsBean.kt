/*
 * Serializable record for one quiz, with average accuracy, rank, type, title, answers and a nested
 * results list.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

/**
 * 描述：答题列表
 */
class QuizsBean : Serializable {
    var accuracyRateAvg //所有儿童平均正确率
            = 0
    /**
     * Because the name starts with "is", the JVM accessors are isChecked and setChecked.
     */
    var isChecked //答题结果
            = false
    var quizId //答题 id
            = 0
    var quizRank //答题平均排名
            = 0
    var quizType //答题类型
            = 0
    var results: List<ResultsBean>? = null
    var quizTitle = ""
    var quizAnswers = ""
}
