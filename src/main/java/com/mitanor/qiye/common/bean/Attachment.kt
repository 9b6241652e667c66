package com.mitanor.qiye.common.bean

import java.io.Serializable

/**
 * A file attached to a playable item (PlayInfo.list). Serializable because PlayInfo is.
 */
class Attachment : Serializable {
    var attachmentId: Int = 0
    var attachmentName: String? = null
    var attachmentUrl: String? = null
    var attachmentType: Int = 0
}
