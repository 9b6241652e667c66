/*
 * Describes one record entry, putting content, course, material, favorite and zone fields in a
 * single flat class, plus two local state flags.
 */
package com.mitanor.shukehttp.bean

class RecordListBean {

    /**
     * Numeric fields start at 0 and text fields start at null.
     */
    var contentClass: Int = 0
    var contentId: Int = 0
    var contentTotalTime: Int = 0
    var contentType: Int = 0
    var endTime: Int = 0
    var materialId: Int = 0
    var packId: Int = 0
    var recordCoverUrl: String? = null
    var recordId: Int = 0
    var recordTitle: String? = null

    var lockStatus: Int = 0
    var favoriteId: Int = 0
    var clientCourseId: Int = 0
    var recordSummary: String? = null
    var favoriteImage: String? = null
    var favoriteTitle: String? = null
    var favoriteSummary: String? = null
    var tag: String? = null
    var courseCover: String? = null
    var courseTitle: String? = null
    var rank: String? = null
    var materialType: Int = 0
    var materialTitle: String? = null
    var clientCourseMaterialId: Int = 0
    var zoneId: Int = 0


    /**
     * isSelect and isManage both start false and sit beside the record data rather than inside it.
     */
    var isSelect = false
    var isManage = false
}
