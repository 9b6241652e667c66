/*
 * Immutable holder for one boolean result, fixed at construction.
 */
package com.mitanor.share.event

class ShareEvent(val result: Boolean)
