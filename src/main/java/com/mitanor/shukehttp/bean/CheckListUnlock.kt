/*
 * Immutable pair of a message and an integer showFlag, compared by value.
 */
package com.mitanor.shukehttp.bean

data class CheckListUnlock(
    val message: String, val showFlag: Int
)
