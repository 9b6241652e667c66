/*
 * Serializable wrapper holding a nullable list of content tags.
 */
package com.mitanor.qiye.enterprise.main.library.bean

import java.io.Serializable

class BookTagListBean : Serializable {
    var contentTags: List<BookTagBean>? = null
}
