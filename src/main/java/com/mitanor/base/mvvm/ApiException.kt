/*
 * Throwable that carries an error message and a numeric code, with -1 marking network errors.
 */
package com.mitanor.base.mvvm

class ApiException(val errorMessage: String, val errorCode: Int) : Throwable() {

    companion object {
        /**
         * 网络错误
        */
        const val CODE_NET_ERROR = -1
    }
}
