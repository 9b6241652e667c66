/*
 * Describes one blocked customer: the block id, the blocked customer's id, name and avatar, and
 * the creation time. Its serialVersionUID is fixed.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

class BlockClientCustomerListBean : Serializable {
    var blockId = 0
    var blockedClientCustomerId = 0
    var customerName: String? = null
    var customerAvatar: String? = null
    var createdAt: String? = null

    companion object {
        private const val serialVersionUID = 836175691027408780L
    }
}
