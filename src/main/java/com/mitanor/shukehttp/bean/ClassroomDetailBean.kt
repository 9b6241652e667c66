/*
 * Wraps one optional ClientCourseMaterialBean, which stays null until a value is assigned.
 */
package com.mitanor.shukehttp.bean

class ClassroomDetailBean {
    var clientCourseMaterial: ClientCourseMaterialBean? = null
}
