/*
 * Carries only invitedStatus, default 0, with a fixed serial ID for compatibility.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

class InviteOtherBean : Serializable {


    companion object {
        private const val serialVersionUID = 4491921146216154311L
    }


    var invitedStatus: Int = 0
}
