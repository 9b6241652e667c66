/*
 * Describes one achievement's display data. Although isWin has a Boolean-sounding name, it is an
 * Int with three states, and shareImageStatus picks what a share shows.
 */
package com.mitanor.shukehttp.bean

class AchievementsBean {
    var achievementId = 0
    var achievementTitle: String? = null
    var achievementBackupImageOn: String? = null
    var achievementBackupImageOff: String? = null
    var shareImage: String? = null
    var conditionSummary: String? = null

    /*** 1：有勋章 0：没有 2展示对象  */
    var isWin = 0

    /*** 条件； 0勋章和条件都有 1只有勋章 2把勋章对象当条件用（只有勋章有效）  */
    var shareImageStatus = 0
    var summary: String? = null
}
