/*
 * Adds the server's Extra metadata block to the generic reply envelope.
 */
package com.mitanor.shukehttp.bean.base

class LzyExtraResponse<T> : LzyResponse<T>() {
    var extra: Extra? = null
}
