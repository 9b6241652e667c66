/*
 * Serializable holder of one homework's display fields. score, star, enableLookback and
 * assignmentId default to 0 and the text fields to null when the server omits them, so an absent
 * enableLookback disables looking back.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

/**
 * One homework of AssignmentBean.assignments; the whole list is passed to the homework search
 * screen as a Serializable extra.
 */
class AssignmentsBean : Serializable {
    var assignmentId: Int = 0
    var title: String? = null
    var image: String? = null
    /**
     * "notDid", "passed" or "notPassed".
     */
    var assignmentStatus: String? = null
    /**
     * Shown under the title; the server's "T" between date and time is replaced by a space there.
     */
    var passStatusTitle: String? = null
    /**
     * 1 lets a passed homework be looked back at.
     */
    var enableLookback: Int = 0
    var score: Int = 0
    var star: Int = 0
}
