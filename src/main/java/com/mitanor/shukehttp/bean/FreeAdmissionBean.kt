/*
 * Mutable pack summary with id, cover, speaker, title and type; every String field starts null and
 * every Int starts at zero.
 */
package com.mitanor.shukehttp.bean

class FreeAdmissionBean {

    var id: Int = 0
    var packCover: String? = null
    var packId: Int = 0
    var packSpeaker: String? = null
    var packSummary: String? = null
    var packTitle: String? = null
    var packType: Int = 0
    var speakerTitle: String? = null
}
