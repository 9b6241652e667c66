/*
 * Fills fields marked with CyParam from a Fragment's arguments or an Activity's intent extras,
 * using reflection. Both initParam overloads pass their Bundle to setParam. setParam scans the
 * object's declared fields and picks each key from the annotation value or the field name. It then
 * writes any non-null bundle value into the field. Parcelable arrays are first copied into the
 * field's exact array type so the assignment matches.
 */
package com.mitanor.cyannotation.util

import android.app.Activity
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils

import androidx.fragment.app.Fragment

import com.mitanor.cyannotation.CyParam

import java.util.Arrays

object CyParamUtil {
    fun initParam(fragment: Fragment, logAble: Boolean = false) {
        val arguments = fragment.arguments
        // Without arguments nothing is written, and annotated fields keep their initial values.
        if (arguments != null) {
            setParam(fragment, arguments, logAble)
        }
    }

    fun initParam(activity: Activity, logAble: Boolean = false) {
        val extras = activity.intent.extras
        if (extras != null) {
            setParam(activity, extras, logAble)
        }
    }

    private fun setParam(obj: Any, intent: Bundle, logAble: Boolean = false) {
        // declaredFields covers only fields declared in this class, not inherited ones.
        val fields = obj.javaClass.declaredFields;

        log("fields 是否为空 ${fields == null}", logAble)

        fields.forEach { field ->
            if (field.isAnnotationPresent(CyParam::class.java)) {
                log("存在 CyParam", logAble)

                val annotation: CyParam? = field.getAnnotation(CyParam::class.java)
                annotation?.let {
                    // An empty annotation value falls back to the field name; for example, a field
                    // userId with a bare CyParam reads key "userId".
                    var key = if (TextUtils.isEmpty(annotation.value)) {
                        field.name;
                    } else {
                        annotation.value;
                    }

                    log("CyParam key=$key", logAble)

                    // A missing key leaves the field untouched.
                    if (intent.containsKey(key)) {
                        var value = intent.get(key);

                        val type = field.type;
                        // componentType is non-null only when the field is an array.
                        val elementType = type.componentType
                        if (elementType != null) {
                            // Bundles hold Parcelable[]; copy into the field's concrete array type
                            if (value != null && type.isArray && Parcelable::class.java.isAssignableFrom(
                                    elementType
                                )
                            ) {
                                // For example, a Parcelable[] of length 3 headed for a User[]
                                // field is copied into a new User[] of length 3.
                                val r = value as Array<Any>;
                                value = Arrays.copyOf(r, r.size, type as Class<out Array<Any>>)
                            }
                        }

                        // A null value is skipped, so the field keeps its current value.
                        if (value != null) {
                            field.isAccessible = true
                            try {
                                // Only IllegalAccessException is caught; a value whose type does
                                // not match the field throws IllegalArgumentException to the
                                // caller.
                                field.set(obj, value)
                            } catch (e: IllegalAccessException) {
                                e.printStackTrace()
                            }
                            // Access is switched back off after each write.
                            field.isAccessible = false
                        }
                        log("CyParam key=$key value=$value", logAble)

                    } else {
                        log("CyParam key=$key 无value", logAble)
                    }
                };

            }
        }
    }


    private fun log(msg: String, logAble: Boolean) {}

}
