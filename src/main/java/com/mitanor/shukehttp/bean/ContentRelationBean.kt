/*
 * Serializable record linking a contentId to a relativeContentId, with the related title and
 * cover; lockStatus is nullable text here.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

class ContentRelationBean : Serializable {
    var id: Int = 0
    var contentId: Int = 0
    var relativeContentId: Int = 0
    var createdAt: String? = null
    var relativeContentTitle: String? = null
    var relativeContentCover: String? = null
    var lockStatus : String? = null
}
