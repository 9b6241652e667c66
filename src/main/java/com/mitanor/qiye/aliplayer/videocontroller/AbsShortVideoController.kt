/*
 * Stubs every ImpVideoController callback except clickStart and seekValue with an empty body,
 * leaving subclasses to implement only those two.
 */
package com.mitanor.qiye.aliplayer.videocontroller

abstract class AbsShortVideoController: ImpVideoController {
    override fun clickFullscreen() {

    }

    override fun clickExitFullscreen() {
    }

    override fun clickAudio() {
    }

    override fun clickResolution() {
    }

    override fun clickDLNA() {
    }

    override fun clickNext() {
    }

    override fun showDLNA(show: Boolean) {
    }
}
