/*
 * Holds an account's switch flag, a withdrawal count and a customer account that is created up
 * front, so it is never null.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

class AccountBean : Serializable {

    /**
     * The flag is a String, not a Boolean, and starts disabled as "0". Only the two companion
     * strings are meaningful.
     */
    var isSwitchEnable = SWITCH_DISABLE
    var withdrawTimes = 0
    var customerAccount = CustomerAccountBean1()

    companion object {
        const val SWITCH_ENABLE = "1"
        const val SWITCH_DISABLE = "0"
    }
}
