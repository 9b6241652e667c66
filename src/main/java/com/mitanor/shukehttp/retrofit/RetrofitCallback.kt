/*
 * Turns Retrofit callbacks for ApiResponse bodies into onSuccess with the unwrapped data or
 * onError with an ApiException, so subclasses never handle Call or Response objects.
 */
package com.mitanor.shukehttp.retrofit

import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.utils.ApiUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class RetrofitCallback<T : Any> : Callback<ApiResponse<T>> {

    abstract fun onSuccess(data: T)

    abstract fun onError(apiException: ApiException)

    /**
     * Failures before a usable HTTP response arrive here and are mapped to an ApiException by
     * ApiUtil.getApiException.
     */
    override fun onFailure(call: Call<ApiResponse<T>>, t: Throwable) {
        val apiException = ApiUtil.getApiException(t)
        onError(apiException)
    }

    override fun onResponse(call: Call<ApiResponse<T>>, response: Response<ApiResponse<T>>) {
        // A non-2xx status is reported as a network error with code -1 without reading the error
        // body, and a 2xx with a null body as a data error with code -1.
        if (response.isSuccessful) {
            val body = response.body()
            body?.run {
                // An ApiException thrown from onSuccess is passed on to onError as is; any other
                // throwable is converted to an ApiException first.
                runCatching {
                    onSuccess(data)
                }.onFailure { e ->
                    if (e is ApiException) {
                        onError(e)
                    } else {
                        onError(ApiUtil.getApiException(e))
                    }
                }
            } ?: onError(ApiException("数据异常", -1))
        } else {
            onError(ApiException("网络异常", -1))
        }
    }

}
