/*
 * One pack list entry; Int fields default to 0, while text fields and tags default to null.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

class ListBean : Serializable {

    var lockStatus: Int = 0
    var categoryId: Int = 0
    var clientId: Int = 0
    var createdAt: String? = null
    var id: Int = 0
    var packCover: String? = null
    var packId: Int = 0
    var packSpeaker: String? = null
    var packSummary: String? = null
    var packTitle: String? = null
    var speakerTitle: String? = null
    var packPrice: Int = 0
    var packAmount: Int = 0
    /**
     * Holds plain strings, unlike the TagBean list in LabelBean.
     */
    var tags: List<String>? = null

}
