/*
 * OkGo response converter that deserialises the body into a target type. The type comes from a
 * constructor or from a subclass's generic argument. convertResponse sends plain classes to
 * parseClass, generic types to parseParameterizedType, and any other type to parseType. For
 * LzyResponse with a non-Void argument, a nonzero code becomes an exception, so callers receive
 * only successful envelopes.
 */
package com.mitanor.shukehttp.util

import android.annotation.SuppressLint
import com.mitanor.base.utils.CloseUtils
import com.mitanor.base.utils.JsonUtil
import com.mitanor.shukehttp.bean.SimpleResponse
import com.mitanor.shukehttp.bean.base.LzyResponse
import com.google.gson.stream.JsonReader
import com.lzy.okgo.convert.Converter
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * 首先判断Body是否为LzyResponse类型
 * 如果是 则判断T的类型是否为Void
 *     如果是Void则解析为SimpleResponse再转换为LzyResponse
 *     如果不是Void 则解析 LzyResponse<T>(response.body)，Code不等于0时表示错误，直接抛出异常
 *
 */
class JsonConvertUtil<T> : Converter<T> {

    /**
     * Set by a constructor or derived on the first conversion; once set, it is reused for every
     * later response.
     */
    private var type: Type? = null
    private var clazz: Class<T>? = null

    @SuppressLint("CheckResult")
    constructor()

    @SuppressLint("CheckResult")
    constructor(type: Type) {
        this.type = type
    }

    @SuppressLint("CheckResult")
    constructor(clazz: Class<T>) {
        this.clazz = clazz
    }

    @Throws(Throwable::class)
    override fun convertResponse(response: Response): T? {
        if (type == null) {
            if (clazz == null) { // 如果没有通过构造函数传进来，就自动解析父类泛型的真实类型（有局限性，继承后就无法解析到具体的类型）
                // This only works for a subclass such as object : JsonConvertUtil<Foo>(). On a
                // plain instance the superclass is not parameterized, and the cast throws
                // ClassCastException.
                val genType = javaClass.genericSuperclass
                type = (genType as ParameterizedType).actualTypeArguments[0]
            } else { // 解析class对象
                return parseClass(response, clazz)
            }
        }
        // 解析对象
        return if (type is ParameterizedType) parseParameterizedType(
            response,
            (type as ParameterizedType?)
        ) else if (type is Class<*>) parseClass(
            response,
            type as Class<*>
        ) else parseType(response, type)
    }


    /** 非泛型  */
    @SuppressLint("CheckResult")
    @Throws(Throwable::class)
    private fun parseClass(response: Response, rawType: Class<*>?): T? {
        if (rawType == null) return null
        val body = response.body ?: return null
        val jsonReader = JsonReader(body.charStream())
        // String, JSONObject and JSONArray are built from the whole body text. Other classes are
        // streamed through Gson from the reader, and the response is closed afterwards.
        if (rawType == String::class.java) {
            return body.string() as T
        } else if (rawType == JSONObject::class.java) {
            return JSONObject(body.string()) as T
        } else if (rawType == JSONArray::class.java) {
            return JSONArray(body.string()) as T
        } else {
            val o: T = JsonUtil.fromJson<T>(jsonReader, rawType)
            CloseUtils.closeIO(response)
            return o
        }
    }

    @SuppressLint("CheckResult")
    @Throws(Throwable::class)
    private fun parseType(response: Response, type: Type?): T? {
        if (type == null) return null
        val body = response.body ?: return null
        val jsonReader = JsonReader(body.charStream())
        val o: Any = JsonUtil.fromJson<Any>(jsonReader, type)
        CloseUtils.closeIO(response)
        return o as T
    }

    @SuppressLint("CheckResult")
    @Throws(Throwable::class)
    private fun parseParameterizedType(response: Response, type: ParameterizedType?): T? {
        if (null == type) return null
        val body = response.body ?: return null
        val os = ByteArrayOutputStream()
        // The whole body is buffered into memory and turned into text by
        // ByteArrayOutputStream.toString, which uses the platform default charset.
        os.write(body.bytes())
        val bodyStr = os.toString()

        val rawType = type.rawType  // 获取第一层的泛型类型
        val typeArguments = type.actualTypeArguments
        val firstType = typeArguments[0]
        if (rawType == LzyResponse::class.java) {
            // LzyResponse<Void> is parsed as SimpleResponse and converted without checking its
            // code.
            if (firstType == Void::class.java) {//如果泛型中不带参数
                val simpleResponse: SimpleResponse = JsonUtil.fromJson(bodyStr, SimpleResponse::class.java)
                CloseUtils.closeIO(response)
                return simpleResponse.toLzyResponse() as T
            } else {//如果泛型中带有参数
                val lzyResponse: LzyResponse<*> = JsonUtil.fromJson(bodyStr, type)
                CloseUtils.closeIO(response)
                // Code 0 returns the envelope, and 104 and 105 throw with fixed messages. Any
                // other code throws a message holding the code and msg; e.g. code 7 with msg x
                // yields a message containing 7 and x.
                return when (lzyResponse.code) {
                    0 -> lzyResponse as T
                    104 -> throw IllegalStateException("用户授权信息无效")
                    105 -> throw IllegalStateException("用户收取信息已过期")
                    else -> throw IllegalStateException("错误代码：${lzyResponse.code}，错误信息：${lzyResponse.msg}")
                }
            }
        } else {
            //返回的是Json的泛型
            val o: Any = JsonUtil.fromJson<Any>(bodyStr, type)
            CloseUtils.closeIO(response)
            return o as T
        }
    }

}
