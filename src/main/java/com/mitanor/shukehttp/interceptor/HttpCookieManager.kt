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
        // Merges the new cookies into the list for the host, replacing stored cookies that have
        // the same name, domain and path.
        val kept = RetrofitManager.cookieManager[url.host].orEmpty().filter { old ->
            cookies.none { it.name == old.name && it.domain == old.domain && it.path == old.path }
        }
        RetrofitManager.cookieManager[url.host] = (kept + cookies).toMutableList()
    }
}
