/*
 * A shelf product entry with its campaign links and its prices, each given as a string and in fen.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

/**
 * Implements Serializable so it can be passed with Java serialization, and every field has a
 * default, so it can be built with no arguments.
 */
class ShelfProduct : Serializable {
    /**
     * Int codes and flags start at 0 and most strings start at null, so any field that is never
     * set reads as 0 or null.
     */
    var attachCampaign = 0
    var benefitDescription: String? = null
    var campaignActionContent: String? = null
    var campaignActionType = 0
    var campaignId = 0
    var campaignProductIds: String? = null
    var campaignProductTag: String? = null
    var campaignProductTitle: String? = null
    var enableStatus = 0
    var id = 0
    var inCampaignFlag = 0
    var productId = 0
    var productType = 0
    var rank = 0
    var shelfCode: String? = null
    var shelfProductTitle: String? = null

    /**
     * 内容价格(人民币)
     */
    var paymentAmount: String = ""
    /**
     * 内容价格(人民币分)
     */
    var paymentAmountFen = 0
    var supportPayTypes: String? = null
    /**
     * 内容价格(苹果充值币)
     */
    var paymentAmountApplepay = ""
    /**
     * 内容价格(苹果充值币分)
     */
    var paymentAmountApplepayFen = 0
    var applepayProductId: String? = null
}
