/*
 * Holds a payment result flag, false until set; the class is open for subclassing.
 */
package com.mitanor.shukehttp.bean

open class CheckPay {
    var payResult = false
}
