/*
 * token and verifyId default to empty strings rather than null, and thirdType 0 matches neither
 * listed way.
 */
package com.mitanor.qiye.common.login.umeng

/**
 * Result of the one-click login page handed to Uta's callback. A fresh instance (success false)
 * means the login did not happen; thirdType tells the way chosen: 99 the phone-number token,
 * 101 the WeChat button.
 */
class UMToken {
    var success: Boolean = false
    var token: String = ""
    var verifyId: String = ""
    var thirdType: Int = 0
}
