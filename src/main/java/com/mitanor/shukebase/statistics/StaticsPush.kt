/*
 * Holds the single tap_push key, kept in an object of its own.
 */
package com.mitanor.shukebase.statistics

object StaticsPush {
    const val PUSH = "tap_push"
}
