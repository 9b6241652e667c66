/*
 * Carries a payment outcome flag and a non-null message string.
 */
package com.mitanor.shukebase.event

class PayResultEvent(val payStatus: Boolean, val msg: String)
