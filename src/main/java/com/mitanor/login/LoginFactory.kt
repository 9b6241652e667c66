/*
 * Maps a login type code to the ILogin that handles it.
 */
package com.mitanor.login

object LoginFactory {

    fun createLogin(loginType: Int): ILogin? {
        // Codes 100, 101, 103 and 104 all share the UMLogin singleton; any other code gives null.
        return when (loginType) {
            100,
            101,
            103,
            104 -> UMLogin.instance
            else -> null
        }
    }

}
