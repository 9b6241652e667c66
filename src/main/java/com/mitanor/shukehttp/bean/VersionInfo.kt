/*
 * Holds upgrade details such as version name, description, size, download URL, hash and force
 * flag; string fields default to empty.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

/**
 * 升级
 */
class VersionInfo : Serializable {

    var versionName: String = ""
    var versionDesc: String = ""
    var isForceUpdate: Int = 0
    var downloadUrl: String = ""
    var appVersion: Int = 0
    var versionSize: String = ""
    var hashCode: String = ""

    companion object {
        private const val serialVersionUID = 5340905955492997015L
    }
}
