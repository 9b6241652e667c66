/*
 * Lets a fragment ask its host to switch playback between audio and video.
 */
package com.mitanor.qiye.aliplayer.ui

interface ImpAliFragmentCallback {
    fun switch2Audio()
    fun switch2Video()
}
