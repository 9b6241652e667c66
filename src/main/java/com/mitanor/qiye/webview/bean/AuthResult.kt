/*
 * Holds a single integer authorization flag, zero until it is set.
 */
package com.mitanor.qiye.webview.bean

class AuthResult {
    var authFlag: Int = 0
}
