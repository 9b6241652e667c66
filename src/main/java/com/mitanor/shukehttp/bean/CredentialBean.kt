/*
 * Carries one credential string, defaulting to empty text rather than null.
 */
package com.mitanor.shukehttp.bean

class CredentialBean {
    var credential: String = ""
}
