/*
 * Carries one immutable flag, msgEmpty, set once at construction.
 */
package com.mitanor.shukebase.event

class FeelCircleMsgEvent(val msgEmpty: Boolean)
