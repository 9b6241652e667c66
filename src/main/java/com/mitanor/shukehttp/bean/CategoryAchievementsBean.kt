/*
 * Pairs one category with the list of achievements under it.
 */
package com.mitanor.shukehttp.bean

class CategoryAchievementsBean {
    var achievements: List<AchievementCategoryBean>? = null
    var category: CategoryItemBean? = null
}
