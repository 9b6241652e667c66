/*
 * Filters media-button broadcasts down to key-down events and forwards each one to PlayerDispatch.
 */
package com.mitanor.qiye.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.KeyEvent

import com.mitanor.qiye.aliplayer.player.PlayerDispatch

/**
 * Media-button receiver (headset and bluetooth keys), registered by BaseMainActivity through
 * AudioManager.registerMediaButtonEventReceiver. Each key press is handed once, on key down, to
 * PlayerDispatch, which sends it to the player that last started playing.
 */
class RemoteControlReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (Intent.ACTION_MEDIA_BUTTON != intent.action) {
            return
        }
        // A broadcast without a KeyEvent extra is dropped.
        val event = intent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT) ?: return
        // Only the down half of a press is passed on, so one press triggers one action rather than
        // two.
        if (event.action == KeyEvent.ACTION_DOWN) {
            PlayerDispatch.remoteControl(event)
        }
    }
}
