package com.brivario.homework.bean

class AssignmentRecord {
    /**
     * submitDate : 2021-04-29T07:36:00.000Z
     * isPassed : 0
     * assignmentId : 2
     * pointScore : 0
     * totalQuiz : 4
     * passedQuiz : 0
     * assignmentTitle : 操作系统习题
     */
    var submitDate: String? = null
    /**
     * The flag is an Int, with 0 in the example, rather than a Boolean.
     */
    var isPassed = 0
    var assignmentId = 0
    var pointScore = 0
    var totalQuiz = 0
    var passedQuiz = 0
    /**
     * The image field is not in the sample above and may be absent.
     */
    var assignmentImage: String? = null
    var assignmentTitle: String? = null
}
