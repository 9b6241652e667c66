package com.mitanor.shukehttp.interceptor

import com.mitanor.shukehttp.retrofit.RetrofitManager

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * Cookies are keyed by host only, so path, expiry and port are not considered when loading.
 */
class HttpCookieManager : CookieJar {

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val cookies = RetrofitManager.cookieManager[url.host]
        // A host with no stored cookies gets an empty list.
        return cookies?: arrayListOf()
    }

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        // Replaces the whole list for the host, so a response without cookies clears what was
        // stored.
        RetrofitManager.cookieManager[url.host] = cookies.toMutableList()
    }
}
