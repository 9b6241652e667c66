/*
 * Parses a reply that carries no data and turns it into an LzyResponse<Void> by copying its four
 * status fields.
 */
package com.mitanor.shukehttp.bean

import com.mitanor.shukehttp.bean.base.LzyResponse
import java.io.Serializable

/**
 * The response envelope without data, for requests whose answer carries none (LzyResponse<Void>).
 */
class SimpleResponse : Serializable {
    var errorCode = 0
    var errorMessage: String? = null
    var code = 0
    var msg: String? = null

    fun toLzyResponse(): LzyResponse<Void> {
        // Builds a fresh LzyResponse on every call, copying only the two error fields and the code
        // and message, and setting no data.
        val response = LzyResponse<Void>()
        response.errorCode = errorCode
        response.errorMessage = errorMessage
        response.code = code
        response.msg = msg
        return response
    }

    companion object {
        private const val serialVersionUID = -1477609349345966116L
    }
}
