/*
 * Records one quiz answer: a result id, a quiz id and a position.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

class AnswerBean : Serializable {
    var resultId: String? = null
    var quizId = 0
    var pos = 0
}
