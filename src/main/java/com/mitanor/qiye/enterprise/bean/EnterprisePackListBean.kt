/*
 * Mutable record of one course pack's fields; EnterprisePack.transByPackListBean reads many of
 * them to build display entries.
 */
package com.mitanor.qiye.enterprise.bean

class EnterprisePackListBean {
    var packType: Int = 0
    var type: Int = 0
    var lockStatus: Int = 0
    var categoryId: Int = 0
    var clientId: Int = 0
    var createdAt: String? = null
    var id: Int = 0
    /**
     * A value of 0 selects the year-month publish text; any other value shows a waiting label.
     */
    var isPublished: Int = 0
    var favoriteFlag: Int = 0
    var packCover: String? = null
    var packId: Int = 0
    var packSpeaker: String? = null
    var packSummary: String? = null
    var packTitle: String? = null
    var publishYear: String? = null
    var publishMonth: String? = null
    var speakerTitle: String? = null
    var rmbPrice: String = ""
    var packAmount: Int = 0
    var packImage: String? = null
    var tags: List<String>? = null
    var latestLearner: String? = null
    /**
     * Compared with 1 to mark a pack as free.
     */
    var trialFlag: Int = 0
}
