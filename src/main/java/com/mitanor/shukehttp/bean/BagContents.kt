/*
 * Holds one content item's id, title and cover image.
 */
package com.mitanor.shukehttp.bean

class BagContents {
    var contentTitle: String? = null
    var contentId = 0
    var contentCover: String? = null
}
