/*
 * Carries the key code of a volume key press posted on EventBus.
 */
package com.mitanor.base.event

class PhysicsKeyEvent(val keyCode: Int)
