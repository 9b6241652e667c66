/*
 * Builds the shared Retrofit instance. The OkHttp builder from OkConfig gets a header interceptor,
 * a logging interceptor and a cookie jar, and RetrofitUrlManager then wraps it so hosts can change
 * at runtime. Responses are converted with Gson.
 */
package com.mitanor.shukehttp.retrofit

import com.mitanor.base.utils.OkConfig
import com.mitanor.shukehttp.interceptor.HttpCookieManager
import com.lzy.okgo.interceptor.HttpLoggingInterceptor
import me.jessyan.retrofiturlmanager.RetrofitUrlManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.logging.Level

object RetrofitFactory {
    private fun getOkHttpClientBuilder(): OkHttpClient.Builder {
        // The !! throws a NullPointerException if OkConfig returns no builder. The logger is added
        // after AddHeadInterceptor, so it sees the request that interceptor passes on.
        return OkConfig.get().getOkReqConfig()
            ?.addInterceptor(AddHeadInterceptor())
            ?.addInterceptor(getLogInterceptor())
            ?.cookieJar(HttpCookieManager())!!

    }

    fun factory(): Retrofit {
        // 交给 RetrofitUrlManager 处理，以支持动态切换域名
        val client =
            RetrofitUrlManager.getInstance().with(getOkHttpClientBuilder()).build()
        return Retrofit.Builder().client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl("https://api.appserver.example/")
            .build()
    }


    private fun getLogInterceptor(): HttpLoggingInterceptor {
        val interceptor = CustomerLoggingInterceptor("xxxxxxx")
        interceptor.setPrintLevel(HttpLoggingInterceptor.Level.NONE)
        interceptor.setColorLevel(Level.INFO)
        return interceptor
    }
}
