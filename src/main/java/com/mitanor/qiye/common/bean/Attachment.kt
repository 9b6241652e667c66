/*
 * The defaults are empty strings and type 0, a type that none of the listed actions use.
 */
package com.mitanor.qiye.common.bean

import java.io.Serializable

/**
 * One of the icons under a playing item (PlayInfo.list): its picture and label, and its type
 * (1, 2, 3 open the item's dialogs, 4 its homework). Serializable because PlayInfo is.
 */
class Attachment : Serializable {
    var iconUrl: String = ""
    var name: String = ""
    var type: Int = 0
}
