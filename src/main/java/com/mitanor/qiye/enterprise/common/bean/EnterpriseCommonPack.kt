/*
 * Holds one pack entry's display fields. Every field is nullable and starts as null until it is
 * assigned.
 */
package com.mitanor.qiye.enterprise.common.bean

class EnterpriseCommonPack {
    var packTitle: String? = null
    var packId: Int? = null
    var packSummary: String? = null
    var packSpeaker: String? = null
    var tag: String? = null
    var speakerTitle: String? = null
    var packAmount: Int? = null
    var showPrice: String? = null
    var readerTotal: String? = null
    var packCover: String? = null
    var packImage: String? = null


}
