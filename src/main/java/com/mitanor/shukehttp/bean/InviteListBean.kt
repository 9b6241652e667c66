/*
 * Invite summary with two counts and a nullable list of InvitationsBean entries.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

class InviteListBean : Serializable {

    var invitedNumber: Int = 0
    var goldCoin: Int = 0
    var invitations: List<InvitationsBean>? = null

}
