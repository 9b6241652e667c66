/*
 * Operations a DLNA casting backend offers: device search, playback control on a chosen device,
 * volume, mute and speed, plus listeners for device-list, state and progress events.
 */
package com.mitanor.dlna

import android.content.Context

interface DLNAContract {

    fun init()

    fun destroy()

    fun startSearch(context: Context)

    fun start(dlnaDevice: DLNADevice, url: String)

    fun goon(startPosition: Long?)

    fun pause()

    fun stop()

    fun clear()

    fun onDestroy()

    fun seek(progress: Long)

    /**
     * The mute result comes back through the callback rather than as a return value, and the
     * callback may be null.
     */
    fun setMute(mute: Boolean,callBack: DLNACallback1<Boolean>?)

    fun getMute(callBack: DLNACallback1<Boolean>?)

    fun setSpeed(speed: Int)

    fun setDLNAListChangeListener(dlnaListChangeListener: DLNAListChangeListener?)

    fun setStateCallback(stateCallback: DLNACallback1<Int>?)

    fun setProgressCallback(progressCallback: DLNACallback2<Int, Int>?)

    fun upVolume()

    fun downVolume()

    fun getTransportState(callBack: DLNACallback1<String>?)

    fun getDeviceList(): List<DLNADevice>?

    fun getSelectDevice(): DLNADevice?

    fun getConnectState(): Int
}
