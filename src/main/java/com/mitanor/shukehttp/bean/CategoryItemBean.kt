/*
 * Describes one category: title, icon, rank, two background images, id, and integer active and
 * status values.
 */
package com.mitanor.shukehttp.bean

class CategoryItemBean {
    var active = 0
    var categoryIconUrl: String? = null
    var categoryRank = 0
    var categoryTitle: String? = null
    var clientBackImage: String? = null
    var communityBackImage: String? = null
    var id = 0
    var status = 0
}
