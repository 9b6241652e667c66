/*
 * Logs HTTP traffic through the okgo HttpLoggingInterceptor it extends, under the tag it is given.
 */
package com.mitanor.shukehttp.retrofit

import com.lzy.okgo.interceptor.HttpLoggingInterceptor

import okhttp3.Interceptor
import okhttp3.Response

class CustomerLoggingInterceptor(tag: String) : HttpLoggingInterceptor(tag) {

    private val list = mutableListOf(
        "/app/pack/slides", "academy/list", "/module/"
    )

    override fun intercept(chain: Interceptor.Chain): Response {
        // Because the list is emptied on every call, the check below always holds and each request
        // goes straight to the parent's logging.
        list.clear()

        if (list.isEmpty()) {
            return super.intercept(chain)
        }

        var proceed: Response
        var isSpecialUrl = false
        val httpUrl = chain.request().url.toString()

        list.filter {
            if (httpUrl.contains(it)) {
                isSpecialUrl = true
            }
            isSpecialUrl
        }.apply {
            proceed = if (isEmpty()) {
                chain.proceed(chain.request())
            } else {
                super.intercept(chain)
            }
        }

        return proceed
    }
}
