package com.brivario.homework.bean

/**
 * Holds a submission payload: the assignment id, the time used and one result per quiz.
 */
class CommitAnswerBean {
    /**
     * assignmentId : 1
     * usedTime : 125
     * assignments : [{"quizId":1,"results":"aa"},{"quizId":2,"results":"aa-bb"}]
     */
    var assignmentId = 0
    var usedTime = 0
    var assignments: List<CommitResultBean>? = null
}
