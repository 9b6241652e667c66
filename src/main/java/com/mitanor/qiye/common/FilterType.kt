/*
 * Holds integer filter codes, where two names share 0 and two share 1.
 */
package com.mitanor.qiye.common

object FilterType {
    const val TYPE_NOT_ONLY_FREE = 0
    const val TYPE_LATEST = 0
    const val TYPE_FREE = 1
    const val TYPE_HOTTEST = 1
}
