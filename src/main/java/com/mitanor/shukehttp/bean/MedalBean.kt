/*
 * Medal page data with an achievement count, customer name and avatar, and a nullable achievement
 * list.
 */
package com.mitanor.shukehttp.bean

class MedalBean {

    var achievementNumber: Int = 0
    var customerName: String? = null
    var customerAvatar: String? = null
    var customerAchievementListVOList: List<CustomerAchievementListVOListBean>? = null

 }
