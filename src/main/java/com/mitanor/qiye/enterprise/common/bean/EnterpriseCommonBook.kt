/*
 * Holds one book entry's display fields. The text fields default to empty strings, and the rest
 * start as null.
 */
package com.mitanor.qiye.enterprise.common.bean

class EnterpriseCommonBook {
    var contentTitle: String = ""
    var contentCover: String = ""
    var author: String = ""
    var summary: String = ""
    var readerTotalLabel: String? = null
    var contentId: Int? = null
    var recommendReason: String? = null
    var showPrice: String? = null
    var lockStatus: Int? = null


}
