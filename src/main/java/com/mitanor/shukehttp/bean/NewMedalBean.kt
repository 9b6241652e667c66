package com.mitanor.shukehttp.bean

import java.io.Serializable

/**
 * Carries a customer's name and avatar, achievements grouped by category, and a total.
 */
class NewMedalBean : Serializable {
    var customerName: String? = null
    var customerAvatar: String? = null
    var categoryAchievements: List<CategoryAchievementsBean>? = null
    //成就点总数
    var achievementNumber: Int = 0

}
