/*
 * Event without fields; its type alone carries the message.
 */
package com.mitanor.base.event

class RecommendFlagEvent
