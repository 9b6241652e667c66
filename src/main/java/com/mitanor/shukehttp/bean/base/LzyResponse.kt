/*
 * Generic serializable reply envelope carrying two code/message pairs and a typed data payload,
 * exposed as plain JVM fields.
 */
package com.mitanor.shukehttp.bean.base

import java.io.Serializable

open class LzyResponse<T> : Serializable {

    @JvmField
    var errorCode = 0
    @JvmField
    var errorMessage: String? = null
    @JvmField
    var code = 0
    @JvmField
    var data: T? = null
    @JvmField
    var msg: String? = null

    companion object {
        private const val serialVersionUID = 5213230387175987834L
    }
}
