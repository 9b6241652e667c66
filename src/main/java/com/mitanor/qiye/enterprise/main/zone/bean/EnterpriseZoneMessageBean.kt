/*
 * Groups the two lists returned by a single zone-message request.
 */
package com.mitanor.qiye.enterprise.main.zone.bean

class EnterpriseZoneMessageBean {
    var clientCourseList: List<EnterpriseZoneCrBean>? = null// 新增课程信息
    var list: List<EnterpriseZoneFcBean>? = null// 新增粉呈信息

}
