/*
 * Holds an assignment outcome: a pass flag stored as an Int, a list of failed items, a score and a
 * star count.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

class AssignmentsResult: Serializable {
    var isPass: Int = 0
    var isFailed: List<Int>? = null
    var assignmentScore: Int = 0
    var assignmentStar: Int = 0
}
