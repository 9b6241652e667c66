/*
 * Wraps a nullable list of AssignmentsBean entries in one object.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

class AssignmentBean: Serializable {
    var assignments: List<AssignmentsBean>? = null
}
