/*
 * Holds a nullable list of ClientCourseVO entries, null until assigned.
 */
package com.mitanor.shukehttp.bean

class ClassroomBean {
    var clientCourseList: List<ClientCourseVO>? = null
}
