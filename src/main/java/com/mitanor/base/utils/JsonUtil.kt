/*
 * One shared Gson with HTML escaping off, so characters such as <, > and = stay literal in the
 * output instead of becoming unicode escapes; every method delegates to it.
 */
package com.mitanor.base.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.stream.JsonReader
import java.lang.reflect.Type

/**
 * Gson 序列化工具。Parse errors are thrown (JsonSyntaxException) for the caller to handle; an
 * empty or null json gives null.
 */
object JsonUtil {

    private val gson: Gson = GsonBuilder().disableHtmlEscaping().create()

    /**
     * A null argument is written as the text null.
     */
    fun toJson(any: Any?): String = gson.toJson(any)

    fun <T> fromJson(json: String?, classOfT: Class<T>): T = gson.fromJson(json, classOfT)

    /**
     * For generic types, e.g. object : TypeToken<List<Bean>>() {}.type.
     */
    fun <T> fromJson(json: String?, typeOfT: Type): T = gson.fromJson(json, typeOfT)

    /**
     * Reads one value from the reader; the reader is not closed.
     */
    fun <T> fromJson(reader: JsonReader, typeOfT: Type): T = gson.fromJson(reader, typeOfT)
}
