/*
 * Mutable holder for one course's fields plus its list of ClientMaterialSampleVO entries; Int and
 * Boolean fields start at zero or false, description at empty text, the rest at null.
 */
package com.mitanor.shukehttp.bean

class ClientCourseMaterialBean {
    var clientCourseId: Int = 0
    var courseTitle: String? = null
    var courseTag: String? = null
    var courseCover: String? = null
    var courseSummary: String? = null
    /**
     * Nullable, unlike the other Int fields here, so null can differ from zero.
     */
    var hasBandwidth: Int? = null
    var checkFavorite: Boolean = false
    var publishTime: String? = null
    var description: String = ""
    var commentsTotal: Int = 0
    var clientMaterials: List<ClientMaterialSampleVO>? = null
}
