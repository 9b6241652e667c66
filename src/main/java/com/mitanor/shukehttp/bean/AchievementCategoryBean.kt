/*
 * Describes one achievement a customer holds within a category: its ids, status, on and off
 * images, share image and summaries. The fields active and shareImageStatus are integer codes, and
 * every number starts at 0 and every string at null.
 */
package com.mitanor.shukehttp.bean

class AchievementCategoryBean {

    var id = 0
    var customerId = 0
    var status = 0
    var createdAt: String? = null
    var achievementId = 0
    var achievementTitle: String? = null
    var achievementImageOn: String? = null
    var achievementImageOff: String? = null
    var shareImage: String? = null
    var categoryId = 0
    var categoryTitle: String? = null

    /** 0专属对话 1全员 */
    var active = 0

    /** 条件； 0勋章和条件都有 1只有勋章 2把勋章对象当条件用（只有勋章有效） */
    var shareImageStatus = 0

    var clientCustomerId = 0
    var clientId = 0
    var conditionSummary: String? = null
    var summary: String? = null
}
