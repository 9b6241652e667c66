/*
 * Hooks told about each successful raw body, and about failures, before BaseHttpCallback handles
 * them.
 */
package com.mitanor.shukehttp.callback

import com.mitanor.shukehttp.bean.base.LzyExtraResponse

interface MitaNorHttpInterceptor {
    fun <T> onSuccessResponse(response: LzyExtraResponse<T>?)
    fun onError(errorCode: Int, errorMsg: String?)
}
