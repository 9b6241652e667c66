/*
 * Describes one message category by its code, icon, title and new-message count.
 */
package com.mitanor.shukehttp.bean

class CustomerMessageCategoryVOSBean {

    var categoryCode: String? = null
    var categoryIcon: String? = null
    var categoryTitle: String? = null
    var id: Int = 0
    var newMessageNum: Int = 0
}
