/*
 * Describes one selectable organization: client id, logo, company name and whether it is the
 * default, serializable with a fixed serialVersionUID.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

class ChooseOrganizeBean : Serializable {

    var clientId = 0

    var clientLogo: String? = null

    var companyName: String? = null

    var isDefault = false

    companion object {

        private const val serialVersionUID = -1917242200419522270L

    }
}
