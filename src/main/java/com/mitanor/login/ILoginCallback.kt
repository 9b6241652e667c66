/*
 * Callbacks carrying the login type code, action and outcome.
 */
package com.mitanor.login

interface ILoginCallback {

    fun onComplete(type: Int, action: Int, data: MutableMap<String, String>?)

    fun onError(type: Int, action: Int, t: Throwable)

    fun onCancel(type: Int, action: Int)
}
