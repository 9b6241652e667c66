/*
 * Serializable holder for a payment outcome, false until set.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

class ResultPayBean :Serializable {
    var payResult:Boolean = false
}
