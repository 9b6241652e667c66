/*
 * Holds an optional recommendFlag integer.
 */
package com.mitanor.shukehttp.bean

class RecommendFlag {
    var recommendFlag: Int? = null

    /**
     * Gives the number as text, so 3 becomes "3" and null becomes an empty string.
     */
    override fun toString(): String {
        return if (recommendFlag != null) {
            recommendFlag.toString() + ""
        } else ""
    }
}
