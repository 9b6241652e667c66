/*
 * Serializable holder for a nullable list of MessageBean, with its serialVersionUID fixed
 * explicitly.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

class SystemMessageBean : Serializable {

    var messages: List<MessageBean>? = null

    companion object {
        private const val serialVersionUID = -2183020324614226254L
    }
}
