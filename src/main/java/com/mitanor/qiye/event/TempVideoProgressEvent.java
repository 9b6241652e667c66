/*
 * Event with no fields, so only its type tells receivers anything.
 */
package com.mitanor.qiye.event;

public class TempVideoProgressEvent {
}
