package com.mitanor.shukehttp.bean

/**
 * A flat mutable record of one pack's id, texts and status codes, with Int fields defaulting to 0.
 */
class PackItemBean {
    var packId: Int = 0
    var packTitle: String? = null
    var packSummary: String? = null
    var packCover: String? = null
    var packSpeaker: String? = null
    var speakerTitle: String? = null
    var packType: Int = 0
    var lockStatus: Int = 0
}
