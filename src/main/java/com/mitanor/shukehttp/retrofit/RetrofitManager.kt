/*
 * Hands out cached service proxies from one Retrofit instance, after pointing RetrofitUrlManager
 * at a host taken from the current network environment. The domain set on each call is global to
 * RetrofitUrlManager, so it applies to every later request, not only to the returned service.
 */
package com.mitanor.shukehttp.retrofit

import com.mitanor.shukehttp.config.NetWorkConfig
import me.jessyan.retrofiturlmanager.RetrofitUrlManager
import okhttp3.Cookie
import retrofit2.Retrofit

class RetrofitManager {

    companion object {
        private val map = mutableMapOf<Class<*>, Any?>()
        private val retrofit: Retrofit = RetrofitFactory.factory()
        val cookieManager = HashMap<String, List<Cookie>>()

        fun <T : Any> getApiService(apiClass: Class<T>): T {
            RetrofitUrlManager
                .getInstance()
                .setGlobalDomain(NetWorkConfig.getInstance().netEnvironment.getHostServerURL())
            return getService(apiClass)
        }

        fun <T : Any> getResApiService(apiClass: Class<T>): T {
            RetrofitUrlManager
                .getInstance()
                .putDomain("res", NetWorkConfig.getInstance().netEnvironment.getResourceURL())
            return getService(apiClass)
        }


        /**
         * Proxies are cached per interface class, so getApiService and getResApiService return the
         * same instance for the same class. The inner check under the lock keeps concurrent first
         * calls from both storing into the map.
         */
        private fun <T : Any> getService(apiClass: Class<T>): T {
            var service: Any? = null
            if (map[apiClass] == null) {
                synchronized(RetrofitManager::class.java) {
                    service = retrofit.create(apiClass)
                    if (map[apiClass] == null) {
                        map[apiClass] = service
                    }
                }
            } else {
                service = map[apiClass]
            }
            return service as T
        }
    }
}
