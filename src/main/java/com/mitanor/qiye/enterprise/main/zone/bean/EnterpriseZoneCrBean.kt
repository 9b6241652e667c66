/*
 * Data for one newly added classroom course; isRead is a plain Int and stays 0 when the server
 * sends none.
 */
package com.mitanor.qiye.enterprise.main.zone.bean

/**
 * A course newly added to the enterprise classroom, listed in EnterpriseZoneMessageBean.
 */
class EnterpriseZoneCrBean {
    var clientCourseId: Int = 0
    var courseTitle: String? = null
    var courseCover: String? = null
    var publishTime: String? = null
    var isRead: Int = 0
}
