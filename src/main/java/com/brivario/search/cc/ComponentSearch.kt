/*
 * Routes component calls by action name to the matching search screen, passing the channel id or
 * exercise list parameter along. Every call, including one with an unknown action, gets a success
 * result right after dispatch.
 */
package com.brivario.search.cc

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.brivario.search.utils.SearchIntentUtils

class ComponentSearch : IComponent {
    override fun onCall(cc: CC?): Boolean {
        when (cc?.actionName) {
            "search_channel" -> {
                // The !! cannot fail here, because a null call never matches a named action.
                SearchIntentUtils.go2ChannelContentSearch(cc!!.context, cc.getParamItem("id"))
            }

            "search_homework_action" -> {
                SearchIntentUtils.go2HomeWorkSearch(
                    cc!!.context,
                    cc.getParamItem("exerciseList")
                )
            }

            "search_classroom_action" -> {
                SearchIntentUtils.go2ClassroomSearch(cc!!.context)
            }


        }
        CC.sendCCResult(cc?.callId, CCResult.success())
        return false
    }

    override fun getName(): String {
        return "SearchComponent"
    }

}
