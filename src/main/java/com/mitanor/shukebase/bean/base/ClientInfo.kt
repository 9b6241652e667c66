/*
 * Serializable record of a client account: company names and logo, expiry time, account type,
 * scene list and display flags. Every field is mutable; nullable strings start as null, and the
 * last three strings start empty.
 */
package com.mitanor.shukebase.bean.base

import com.mitanor.shukebase.bean.SceneList
import java.io.Serializable

class ClientInfo : Serializable {
    var accountType = 0

    var checkPortAmount = false

    var clientId = 0

    var clientLogo: String? = null

    var companyName: String? = null

    var companyShort: String? = null

    var companyShortDisplayFlag = 0

    var expiredTime: String? = null

    var sceneList: List<SceneList>? = null
    var sceneFlag = 0
    var clientCustomerExtraData: String = ""
    var departmentTitle: String = ""
    var teamTitle: String = ""
}
