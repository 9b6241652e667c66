/*
 * The three calls a player implements so it can be queried, paused and resumed from outside. The
 * two flags of toPause tell a focus pause apart from a pause the user made.
 */
package com.mitanor.qiye.player

/**
 * Lets AudioFocusPresenter drive whichever player currently holds the audio focus: it asks whether
 * that player is playing when focus is lost, pauses it, and resumes it when focus comes back.
 */
interface ImpAudioFocusCallback {
    fun isPlaying(): Boolean

    fun toPlay()

    /**
     * @param isSetIcon whether the pause should also be shown as a user pause (play icon)
     * @param isManual whether the pause counts as the user's own (starts the study-record countdown)
     */
    fun toPause(isSetIcon: Boolean, isManual: Boolean)
}
