/*
 * Holds one pack's summary: its id, cover, titles, description, speaker, content count and integer
 * type.
 */
package com.mitanor.shukehttp.bean

class BagPackBean {
    var packId = 0
    var packCover: String? = null
    var speakerTitle: String? = null
    var packTitle: String? = null
    var packDes: String? = null
    var speaker: String? = null
    var contentCount = 0
    var packType = 0
}
