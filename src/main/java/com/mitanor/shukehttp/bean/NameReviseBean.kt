/*
 * A serializable holder for a customer name, with a fixed serialVersionUID.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

class NameReviseBean : Serializable {
    var customerName: String? = null

    companion object {
        private const val serialVersionUID: Long = -5132604623173140227
    }
}
