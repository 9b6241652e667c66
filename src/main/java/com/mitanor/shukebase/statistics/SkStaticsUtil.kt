/*
 * Two tracking calls: one takes an event name, the other also an id and a name.
 */
package com.mitanor.shukebase.statistics

object SkStaticsUtil {
    fun trackEvent(event: String?) {
    }

    fun trackIdName(event: String?, id: String?, name: String?) {
    }
}
