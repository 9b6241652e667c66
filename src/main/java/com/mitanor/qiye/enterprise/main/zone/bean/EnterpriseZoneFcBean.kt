/*
 * Plain holder for one comment entry among the zone messages. It records who commented, the target
 * object and its type, the comment text, titles, images and a read flag.
 */
package com.mitanor.qiye.enterprise.main.zone.bean

class EnterpriseZoneFcBean {
    var commentBody: String? = null
    var commentId: Int = 0
    var commentObjectId: Int = 0
    var commentObjectType: Int? = null
    var contentTitle: String? = null
    var clientCustomerId: Int = 0
    var customerAvatar: String? = null
    var customerId: Int = 0
    var customerName: String? = null
    var isRead: Int = 0
    var packTitle: String? = null
    var photoUrl: String? = null

}
