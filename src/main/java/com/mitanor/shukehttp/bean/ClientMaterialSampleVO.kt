/*
 * Mutable holder for one material entry, carrying its course, material and course-material ids,
 * type, rank, title, summary and url; the ids and type default to zero, the text fields to null.
 */
package com.mitanor.shukehttp.bean

class ClientMaterialSampleVO {
    var clientCourseId: Int = 0
    var clientMaterialId: Int = 0
    var clientCourseMaterialId: Int = 0
    var rank: String? = null
    var materialType: Int = 0
    var materialTitle: String? = null
    var materialSummary: String? = null
    var materialUrl: String? = null

}
