/*
 * Serializable credential holder; private setters mean code outside the class only reads these
 * nullable fields.
 */
package com.mitanor.shukebase.bean

import java.io.Serializable

class StsToken : Serializable {
    var accessKeyId: String? = null
        private set
    var accessKeySecret: String? = null
        private set
    var securityToken: String? = null
        private set
    var expiration: Long? = null
        private set
}
