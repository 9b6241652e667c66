package com.brivario.homework.bean

/**
 * Holds one quiz's submitted answer, with results holding the answer string.
 */
class CommitResultBean {
    var quizId = 0
    var results = ""
}
