/*
 * Carries no data. Its type alone signals a close.
 */
package com.mitanor.qiye.event

class PushCloseEvent
