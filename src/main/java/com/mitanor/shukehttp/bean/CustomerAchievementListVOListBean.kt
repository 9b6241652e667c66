/*
 * Groups a category id and title with its achievement list.
 */
package com.mitanor.shukehttp.bean

class CustomerAchievementListVOListBean {

    var categoryId: Int = 0
    var categoryTitle: String? = null
    var achievements: List<AchievementsBean>? = null

}
