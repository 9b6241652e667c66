/*
 * Serializable, mutable holder for one content item: text, media urls with duration labels,
 * prices, flags, learning progress and pack link. Most Int fields default to zero and most text
 * fields to null, but several text fields start as empty text or "0". Code reading them must
 * handle both null and these non-null text defaults.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

class ContentsItemBean : Serializable {
    var id: Int = 0
    var contentId: Int = 0
    var contentTitle: String? = null
    var summary: String? = null
    var description: String? = null
    var contentType: Int = 0
    var contentCover: String? = null
    var videoUrl: String? = null
    var videoDurationLabel: String? = null
    var audioUrl: String? = null
    var audioDurationLabel: String? = null
    var publishDate: String? = null
    var endTime: Int = 0
    var contentTotalTime: Int = 0
    var active: Int = 0
    var contentClass: Int = 0
    var learnStatus: Int = 0
    var lockStatus: String? = null
    var trialFlag: Int = 0
    var contentPrice: Int = 0
    var author: String? = null
    /**
     * Typed as Long, unlike the Int counters, so it can hold values past the Int range.
     */
    var createdAt: Long = 0
    var rmbPriceFlag: Int = 0
    var readerTotal: Int = 0
    var isPublished: Int = 0
    /**
     * Kept as text, starting at "0" rather than null or empty.
     */
    var packPrice: String = "0"
    /**
     * Defaults to -1 rather than 0, so an unassigned value differs from 0.
     */
    var packId: Int = -1


    var contentPriceLabel: String = ""
    var readerTotalLabel: String = ""
    var rmbPrice: String = ""
    var latestLearnFlag: Int = 0
    /**
     * Text, not Int, starting at "0"; compare it as a String.
     */
    var isTrial: String = "0"
    var label: String? = null
    var labelFlag: Int = 0
    var learnType: Int = 0
    /**
     * Nullable text, so a missing value stays null rather than "0".
     */
    var playPercent: String? = null
    var hasRead: Int = 0
    var bookshelfFlag:Int = 0
}
