/*
 * One invitation entry; with no serialVersionUID, adding or removing fields changes the derived ID
 * and breaks old serialized copies.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

class InvitationsBean : Serializable {

    var invitationId: Int = 0
    var invitedStatus: Int = 0
    var goldCoinAmount: Int = 0
    var invitedCustomerType: Int = 0
    var invitedClientCustomerId: Int = 0
    var invitedCustomerName: String? = null
    var invitedCustomerAvatar: String? = null

}
