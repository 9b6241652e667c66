/*
 * Routes CC component calls to homework screens: onCall picks an HWIntent navigation by action
 * name, passing the call's context and, for result and start, its "assignmentId" param, then
 * reports success.
 */
package com.brivario.homework.cc

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.brivario.homework.intent.HWIntent

class HomeWordComponent:IComponent {

    override fun onCall(cc: CC?): Boolean {
        if (cc != null) {
            when(cc.actionName){
                "home_work_action_list" -> HWIntent.go2List(cc.context)
                "home_work_action_result" -> HWIntent.go2Result(cc.context,cc.getParamItem<Int>("assignmentId"))
                "home_work_action_start_make_question" -> HWIntent.go2Start(cc.context,cc.getParamItem<Int>("assignmentId"))
            }
            // Sent for every non-null call, including an action name that matches no branch, so
            // the caller gets success even when no screen opened.
            CC.sendCCResult(cc.callId, CCResult.success())
        }
        return false
    }

    override fun getName(): String {
        return "HomeWorkComponent"
    }
}
