/*
 * Holds one pack search result, which must be built through its constructor.
 */
package com.mitanor.qiye.personal.bean

/**
 * The first ten parameters have no defaults and must be passed. The seven label and price
 * parameters that follow have defaults and may be left out.
 */
class PackSearchBean (
        var packCover: String,
        var packId: Int,
        var packImage: String,
        var packPrice: String,
        var packSpeaker: String,
        var packSummary: String,
        var packTitle: String,
        var readerTotal: String,
        var speakerTitle: String,
        var tag: String,
        var labelFlag: Int=0,
        var label: String? = null,
        var rmbOriginPrice: String? = "",
        var rmbOriginPriceFlag: Int = 0,
        var rmbPrice: String? = "",
        var rmbPriceFlag: Int = 0,
        var showPrice: String = ""
)
