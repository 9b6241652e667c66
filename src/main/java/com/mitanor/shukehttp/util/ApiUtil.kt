/*
 * Adds to OkGo requests the token, a trace id, a user info version that depends on guest status,
 * and a signature computed over the URL parameters.
 */
package com.mitanor.shukehttp.util

import android.text.TextUtils
import com.mitanor.base.BaseApplication
import com.mitanor.base.utils.MD5Utils
import com.mitanor.base.utils.PrefUtils
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukehttp.bean.base.LzyExtraResponse
import com.lzy.okgo.request.base.Request
import java.util.TreeMap

object ApiUtil {

    fun <T> addHeaders(request: Request<LzyExtraResponse<T>?, out Request<Any?, Request<*, *>>>) {
        val token = AppInfoUtil.takeToken()
        request.headers.put("token", token)
        val traceIds: MutableList<String> = ArrayList()
        traceIds.add(MD5Utils.encode(PrefUtils.getString("uuid", "")))
        request.addUrlParams("traceId", traceIds)
        request.headers("Accept-Encoding", "identity")
        // 如果是游客，则要把userInfoVersion的值置为0
        val userInfoVersion = if (TextUtils.isEmpty(token)) "0" else BaseApplication.userInfoVersion
        request.params("userInfoVersion", userInfoVersion)
        // 加密
        val st = System.currentTimeMillis().toString() + ""
        val params: MutableMap<String, MutableList<String>> =
            request.params.urlParamsMap
        val sign = getHeader(params, st + token)
        request.headers("token", token)
        request.headers("cykey", sign)
        request.params("cysecret", st)
    }


    /**
     * Returns the MD5 of the sorted key-value string followed by the timestamp and token; e.g.
     * {userInfoVersion:[5], traceId:[ab]} gives traceIdabuserInfoVersion5 + st + token.
     */
    private fun getHeader(params: MutableMap<String, MutableList<String>>, time: String): String {
        val str = sortMapByKey(params)
        return MD5Utils.getMD5(str + time)//加密字符串
    }

    /**
     * 按照键排序，拼接每个键与其第一个值
     */
    private fun sortMapByKey(oriMap: Map<String, List<String>>): String {
        var result = ""
        if (!oriMap.isEmpty()) {
            // Keys compare with String.compareTo, so upper case sorts before lower case. Keys with
            // an empty list are skipped, and an empty map gives an empty string.
            val sortedMap = TreeMap<String, List<String>>(Comparator { o1, o2 -> o1.compareTo(o2) })
            sortedMap.putAll(oriMap)
            for ((key, value) in sortedMap) {
                if (value.isNotEmpty()) result += key + value[0]
            }
        }
        return result
    }

}
