/*
 * Serializable holder for the objectId parsed from routing parameters.
 */
package com.mitanor.base.bean

import java.io.Serializable

class MsgParam : Serializable {
    var objectId: Int = 0
}
