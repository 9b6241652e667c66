/*
 * Holds one book list's id, image, title and summary, plus two nullable flags.
 */
package com.mitanor.qiye.enterprise.main.home.bean

class ClientHomeBookListBean {
    var booklistId: Int = 0
    var showFlag: Int? = null
    var showAllFlag: Int? = null
    var booklistImage: String? = null
    var booklistTitle: String? = null
    var booklistSummary: String? = null
}
