/*
 * Callback pair for a countdown: a tick with the remaining time, and a cancellation.
 */
package com.mitanor.qiye.service;

public interface AudioPlayerTimerListener {
    void onTimer(long remain);

    void onTimerCancel();
}
