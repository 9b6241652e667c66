/*
 * Carries one book list's details, contents, lock status and price model as a Serializable data
 * class.
 */
package com.mitanor.shukehttp.bean

import com.mitanor.shukebase.bean.BuyBottomBean
import java.io.Serializable

/**
 * Only booklistId is a constructor property, so the generated equals, hashCode and copy ignore
 * every other field.
 */
data class BookListDetailsInfo(var booklistId: Int = 0) : Serializable {
    var booklistDescription: String? = null
    var booklistImage: String? = null
    var booklistSummary: String? = null
    var booklistTitle: String? = null  //booklist Title
    var contentList: List<ContentsItemBean>? = null
    var lockStatus = -1
    var priceModel: BuyBottomBean? = null
}
