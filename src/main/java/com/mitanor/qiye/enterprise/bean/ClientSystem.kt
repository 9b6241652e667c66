/*
 * Immutable value wrapping one Boolean flag; equality compares only that flag.
 */
package com.mitanor.qiye.enterprise.bean

data class ClientSystem(val isSystem: Boolean)
