package com.mitanor.cyannotation

/**
 * Marks a field of an Activity or Fragment to be filled by CyParamUtil from the Intent extras or
 * the Fragment arguments. The key is [value], or the field name when it is empty.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
@MustBeDocumented
annotation class CyParam(val value: String = "")
