/*
 * Rewrites each outgoing request. GET queries and POST or PUT form bodies get cysecret, traceId
 * and userInfoVersion appended, and every request gets device, app and token headers. A cykey
 * header is then added: the MD5 of the request's original parameters sorted by key, followed by
 * the time and the current token. The parameter map is shared instance state, so the rewrite is
 * synchronized and clears the map first.
 */
package com.mitanor.shukehttp.retrofit

import android.text.TextUtils

import com.mitanor.base.BaseApplication
import com.mitanor.base.utils.CommonUtil
import com.mitanor.base.utils.MD5Utils
import com.mitanor.base.utils.NetworkUtil
import com.mitanor.base.utils.PrefUtils
import com.mitanor.base.utils.UIUtils
import com.mitanor.base.utils.log
import com.mitanor.shukebase.util.AppInfoUtil

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class AddHeadInterceptor : Interceptor {

    /**
     * This is taken once, when the interceptor is created, so every request from this instance
     * sends and signs the same cysecret value.
     */
    private val time = "${System.currentTimeMillis()}"
    /**
     * This is read once, at creation, and only chooses userInfoVersion; the token header and the
     * signature read the token afresh for each request.
     */
    private val token = AppInfoUtil.takeToken()
    /**
     * Collects the original request parameters for signing. It is cleared at the start of each
     * request, so only that request's keys are signed.
     */
    private val map = LinkedHashMap<String, String>()
    private val uuid = PrefUtils.getString("uuid", "")

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(addRequestData(chain.request()))
    }

    /**
     * The map field is shared, so concurrent calls must not interleave between the clear and the
     * signing.
     */
    @Synchronized
    private fun addRequestData(request: Request): Request {
        map.clear()
        val builder = request.newBuilder()
        // Other methods, and POST or PUT bodies that are not forms, get only the headers, and the
        // signature then covers just the time and the token.
        if (request.method == "GET") {
            addParams(request, builder)
        } else if (request.method == "POST" || request.method == "PUT") {
            addFormBodyParams(request, builder)
        }
        val headInterceptor = addHead(builder)
        // Example: with parameters b=2 and a=1, time 1000 and token t, this is the MD5 of
        // "a1b21000t".
        headInterceptor.addHeader("cykey", getHeader(map, time + AppInfoUtil.takeToken()))
        return headInterceptor.build()
    }


    private fun addParams(request: Request, requestBuilder: Request.Builder) {
        val httpUrl = request.url
        val addBuilder = httpUrl.newBuilder()
        addBuilder.addEncodedQueryParameter("cysecret", time)
        addBuilder.addEncodedQueryParameter("traceId", MD5Utils.encode(uuid))
        addBuilder.addEncodedQueryParameter("userInfoVersion", if (TextUtils.isEmpty(token)) "0" else BaseApplication.userInfoVersion)
        requestBuilder.url(addBuilder.build())
        // These values come from the original URL, so the three appended fields are not signed; a
        // repeated name is signed once, with its first decoded value.
        httpUrl.queryParameterNames.forEach {
            map[it] = httpUrl.queryParameter(it)!!
        }
    }

    private fun addFormBodyParams(request: Request, requestBuilder: Request.Builder) {
        val requestBody = request.body
        if (requestBody is FormBody) {
            val formBody: FormBody = requestBody
            val formBuild = FormBody.Builder()
            for (i in 0 until formBody.size) {
                formBuild.addEncoded(formBody.encodedName(i), formBody.encodedValue(i))
            }
            formBuild.addEncoded("cysecret", time)
            formBuild.addEncoded("traceId", MD5Utils.encode(uuid))
            formBuild.addEncoded("userInfoVersion", if (TextUtils.isEmpty(token)) "0" else BaseApplication.userInfoVersion)
            build(request.method, requestBuilder, formBuild.build())
            // Form fields are signed by their encoded names and values; a repeated name keeps its
            // last value.
            for (i in 0 until formBody.size) {
                map[formBody.encodedName(i)] = formBody.encodedValue(i)
            }
        }
    }

    private fun build(method: String, builder: Request.Builder, formBody: FormBody) {
        when (method) {
            "POST" -> builder.post(formBody)
            "PUT" -> builder.put(formBody)
            "DELETE" -> builder.delete(formBody)
        }
    }


    private fun addHead(builder: Request.Builder): Request.Builder {
        val headInterceptor = builder
                .addHeader("uuid", CommonUtil.getUniquePsudoID())
                .addHeader("deviceResolution", AppInfoUtil.getDeviceResolution(UIUtils.getContext()))
                .addHeader("ipAddress", AppInfoUtil.ipAddressString)
                .addHeader("phoneName", AppInfoUtil.phoneName)
                .addHeader("operateVersion", AppInfoUtil.operateVersion)
                .addHeader("localPhoneModel", AppInfoUtil.localPhoneModel)
                .addHeader("deviceModel", AppInfoUtil.deviceModel)
                .addHeader("registrationId", AppInfoUtil.pushRegistrationId)
                .addHeader("appVersion", AppInfoUtil.appVersionName)
                .addHeader("operateSystem", "Android")
                .addHeader("phoneType", NetworkUtil.getNetworkState())
                .addHeader("token", AppInfoUtil.takeToken())
        // Setting Accept-Encoding by hand stops OkHttp from requesting gzip and unzipping the
        // response itself.
        headInterceptor.addHeader("Accept-Encoding", "identity")
        return headInterceptor
    }


    private fun getHeader(map: Map<String, String?>, time: String): String {
        val sortParams = sortMapByKey(map)
        this.log("sortMapByKey: $sortParams")
        val str = sortParams + time
        return MD5Utils.getMD5(str)
    }

    /**
     * 将所有参数按key排序
     */
    private fun sortMapByKey(map: Map<String, String?>?): String {
        // With no parameters this is empty, so the signature covers only the time and the token.
        if (map == null || map.isEmpty()) {
            return ""
        }
        val strBuilder = StringBuffer()
        map.entries.sortedBy { it.key }.forEach {
            strBuilder.append(it.key)
            strBuilder.append(it.value)
        }
        return strBuilder.toString()
    }

}
