/*
 * Process-wide holder for the router list, which stays null until some caller assigns it.
 */
package com.mitanor.shukebase

import com.mitanor.shukebase.bean.ExtraRouter

object TempleInstance {
    var routerInfoList: List<ExtraRouter>? = null
}
