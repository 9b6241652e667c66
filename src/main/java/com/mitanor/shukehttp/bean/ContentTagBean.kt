/*
 * Serializable wrapper around a nullable list of ContentTagsBean entries.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

class ContentTagBean : Serializable {
    var contentTags: List<ContentTagsBean>? = null
}
