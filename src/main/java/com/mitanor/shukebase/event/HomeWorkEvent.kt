/*
 * Carries an assignment id and a pass flag, both fixed at construction.
 */
package com.mitanor.shukebase.event

class HomeWorkEvent(val assignmentId: Int, val isPassed: Boolean)
