/*
 * Describes one home tab; ModuleView compares type against the four companion constants to pick
 * where a click goes.
 */
package com.mitanor.qiye.enterprise.main.home.bean

class HomeTabBean {

    var type : Int? = null
    var tabName : String? = null
    var tabIconUrl : String? = null

    companion object {
        const val TYPE_FC = 1
        const val TYPE_MATERIAL = 2
        const val TYPE_RANK = 3
        const val TYPE_FD_ZONE = 4
    }
}
