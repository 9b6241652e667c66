/*
 * Has no fields, so receivers can act only on its type.
 */
package com.mitanor.shukebase.event

class ContentStateEvent
