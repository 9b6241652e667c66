/*
 * Holds an assignment loaded for answering: its id, title, question count and the nullable list of
 * questions.
 */
package com.brivario.homework.bean

class AssignmentBean{
    var assignmentId = 0

    var quizTotal = 0

    var quizs: List<QuestionBean>? = null

    var assignmentTitle = ""
}
