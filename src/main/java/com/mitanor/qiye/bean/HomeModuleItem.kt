/*
 * Holds one module entry as mutable, nullable fields that all start null, so a partly filled item
 * is normal. Only transferPlayInfo has logic: it copies the short-video related fields into a
 * ShortPlayerBean and attaches that bean to a fresh PlayInfo.
 */
package com.mitanor.qiye.bean

import com.mitanor.qiye.common.bean.PlayInfo
import com.mitanor.shukehttp.bean.ShortPlayerBean

class HomeModuleItem {
    var amount: String? = null
    var author: String? = null
    var authorName: String? = null
    var booklistId: Int? = null
    var booklistTitle: String? = null
    var campId: String? = null
    var contentCover: String? = null
    var contentId: Int? = null
    /**
     * Nested lists stay null until something fills them, so callers must check before iterating.
     */
    var contentInfoVOList: MutableList<ContentInfoVO>? = null
    var contentPrice: Int? = null
    var contentTitle: String? = null
    var contentTotal: String? = null
    var cover: String? = null
    var enrollLabel: String? = null
    var id: Int? = null
    var label: String? = null
    var labelFlag: Int? = null
    var lastReadingTime: String? = null
    var lineFeedFlag: Int? = null
    var lockStatus: Int? = null
    var moduleContentType: String? = null
    var moduleName: String? = null
    var moduleNo: String? = null
    var moduleType: Int? = null
    var originAmount: String? = null
    var originPriceFlag: Int? = null
    var packAmount: Int? = null
    var packCover: String? = null
    var packId: Int? = null
    var packImage: String? = null
    var packInfoVOList: MutableList<PackInfoVO>? = null
    var packListAmountLabel: String? = null
    var packListDescription: String? = null
    var packListImage: String? = null
    var packListSummary: String? = null
    var packListTitle: String? = null
    var packPrice: String? = null
    var packSpeaker: String? = null
    var packSummary: String? = null
    var packTitle: String? = null
    var packType: Int? = null
    var playPercent: String? = null
    var publishDate: String? = null
    var readerTotal: String? = null
    var readerTotalLabel: String? = null
    var recommendReason: String? = null
    var rmbOriginPrice: String? = null
    var rmbOriginPriceFlag: Int? = null
    var rmbPrice: String? = null
    var rmbPriceFlag: Int? = null
    var shortVideoTitle: String? = null
    var showPrice: String? = null
    var speakerTitle: String? = null
    var summary: String? = null
    var tag: String? = null
    var title: String? = null
    var totalReadLabel: String? = null
    var type: Int? = null
    var url: String? = null
    var videoKey: String? = null
    var videoUrl: String? = null

    /**
     * Builds a new PlayInfo on every call. A missing number becomes 0 and a missing string becomes
     * empty, so the bean never receives null. For example, an item with packId null and videoUrl
     * set yields a bean with packId 0 and that URL. The sixth constructor argument is always true.
     */
    fun transferPlayInfo(): PlayInfo {
        return PlayInfo().apply {
            // This type code is fixed here, and no field of the item changes it.
            contentObjectType = -3
            // The arguments are positional, so their order must match the ShortPlayerBean
            // constructor.
            ShortPlayerBean(
                id ?: 0,
                packCover ?: "",
                packId ?: 0,
                packImage ?: "",
                packTitle ?: "",
                true,
                shortVideoTitle ?: "",
                videoKey ?: "",
                videoUrl ?: ""
            ).apply {
                // Inside this inner apply, "this" is the new ShortPlayerBean, while shortBean
                // resolves to the enclosing PlayInfo.
                shortBean = this
            }
        }
    }
}
