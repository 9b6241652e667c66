/*
 * Maps a caught Throwable to an ApiException, turning known network, parsing and HTTP failures
 * into fixed user-facing messages.
 */
package com.mitanor.base.utils

import com.mitanor.base.mvvm.ApiException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import org.json.JSONException
import retrofit2.HttpException

object ApiUtil {

    fun getApiException(e: Throwable): ApiException {
        // An ApiException is returned as is; cancellation gets code -10 with an empty message,
        // while every other branch, unmatched types included, uses -1.
        return when (e) {
            is UnknownHostException -> ApiException("网络异常", -1)
            is JSONException -> ApiException("数据异常", -1)
            is SocketTimeoutException -> ApiException("连接超时", -1)
            is ConnectException -> ApiException("连接错误", -1)
            is HttpException -> ApiException("系统繁忙，请稍后再试", -1)
            is ApiException -> e
            is CancellationException -> ApiException("", -10)
            else -> ApiException("未知错误", -1)
        }

    }
}
