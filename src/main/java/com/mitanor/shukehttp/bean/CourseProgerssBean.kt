/*
 * Serializable wrapper around a nullable list of PackProgressBean entries.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

class CourseProgerssBean : Serializable {
    var packs: List<PackProgressBean>? = null
}
