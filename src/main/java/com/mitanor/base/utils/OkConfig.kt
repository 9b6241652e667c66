/*
 * Holds one shared default OkHttpClient, created on first request, and derives builders from it
 * with 60-second timeouts and a disk cache; get() returns the lazily created singleton.
 */
package com.mitanor.base.utils

import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient

class OkConfig private constructor() {
    private var okHttpClient: OkHttpClient? = null
    private var okReqConfig: OkHttpClient.Builder? = null

    //okhttp 获取HttpClient（使用系统默认的证书与主机名校验）
    fun getOkHttpClient(): OkHttpClient? {
        if (okHttpClient == null) {
            okHttpClient = OkHttpClient.Builder()
                    .build()
        }
        return okHttpClient
    }

    // 缓存配置
    fun getOkReqConfig(): OkHttpClient.Builder? {
        // Each call makes a new builder with a new 104857600-byte (100 MiB) Cache in
        // cacheDir/cache and overwrites okReqConfig; callers must call build() themselves.
        val externalCacheDir = File(UIUtils.getContext().cacheDir, "cache");
        val cacheSize = (100 * 1024 * 1024).toLong()// 100Mb
        okReqConfig = getOkHttpClient()?.newBuilder()
                ?.readTimeout(60, TimeUnit.SECONDS)
                ?.writeTimeout(60, TimeUnit.SECONDS)
                ?.connectTimeout(60, TimeUnit.SECONDS)
                ?.cache(Cache(externalCacheDir, cacheSize))
        return okReqConfig
    }

    companion object {
        private var instance: OkConfig? = null
        private val okConfig: OkConfig?
            get() {
                if (instance == null) {
                    instance = OkConfig()
                }
                return instance
            }

        fun get(): OkConfig {
            // The getter creates the instance before returning it, so the !! does not throw.
            return okConfig!!
        }

    }

}
