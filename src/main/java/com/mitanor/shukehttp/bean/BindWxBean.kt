/*
 * Wraps a nullable CustomerAccountBean, and the fixed serialVersionUID keeps serialized copies
 * readable across compatible class changes.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

class BindWxBean : Serializable {
    var customerAccount: CustomerAccountBean? = null

    companion object {
        private const val serialVersionUID = -2029636831590445443L
    }
}
