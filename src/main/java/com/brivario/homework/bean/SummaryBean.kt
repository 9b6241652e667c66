package com.brivario.homework.bean

/**
 * Holds an assignment summary: title, image, question count, point totals and passedCustomer. Each
 * field defaults to empty or zero.
 */
class SummaryBean {
    /**
     * assignmentTitle : 操作系统习题23333
     * quizTotal : 4
     * totalPointScore : 4
     * extraPointScore : 1
     * passedCustomer : 50
     */
     var assignmentTitle: String = ""

     var assignmentImage: String=""

     var quizTotal = 0

     var totalPointScore = 0

     var extraPointScore = 0

     var passedCustomer = 0
}
