/*
 * Lets Gson target a generic type built from a raw class and its arguments, with equality that
 * matches other ParameterizedType implementations.
 */
package com.mitanor.shukehttp.callback

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * A generic type built at run time, such as LzyExtraResponse<T> with the T that a callback subclass
 * declares, so Gson can parse a response into it. It is a top-level type: no owner.
 */
class ParameterizedTypeImpl(private val raw: Class<*>, private val args: Array<Type>) : ParameterizedType {

    override fun getRawType(): Type = raw

    /**
     * Returns a copy so a caller changing the array can't alter this type.
     */
    override fun getActualTypeArguments(): Array<Type> = args.clone()

    override fun getOwnerType(): Type? = null

    override fun equals(other: Any?): Boolean {
        if (other !is ParameterizedType) return false
        return raw == other.rawType && other.ownerType == null &&
                args.contentEquals(other.actualTypeArguments)
    }

    // Same formula as the JDK's own ParameterizedType, so equal types hash alike.
    override fun hashCode(): Int = args.contentHashCode() xor raw.hashCode()

    /**
     * For raw java.util.List with args [String] this gives java.util.List<java.lang.String>; with
     * no args it is just the raw name.
     */
    override fun toString(): String =
        if (args.isEmpty()) raw.typeName
        else args.joinToString(", ", "${raw.typeName}<", ">") { it.typeName }
}
