/*
 * Logs Bluetooth headset, wired headset plug, audio-becoming-noisy, outgoing call and phone-state
 * broadcasts under one tag. Only the noisy-audio case acts on the app: it posts
 * ExternalDeviceEvent(false) on the default EventBus, throttled through preTime to at most one
 * post per second. A null intent is ignored, and unknown actions are just logged.
 */
package com.mitanor.qiye.service

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager

import com.mitanor.base.BaseApplication
import com.mitanor.base.utils.logger.Logger
import com.mitanor.qiye.event.ExternalDeviceEvent

import org.greenrobot.eventbus.EventBus

private const val EXTERNAL_DEVICE = "ExternalDevice"

class ExternalDeviceBroadcastReceiver : BroadcastReceiver() {
    //上一次时间
    private var preTime:Long = 0

    override fun onReceive(context: Context?, intent: Intent?) {
        val currentTime:Long = System.currentTimeMillis()
        if (null != intent) {
            when (intent.action) {
                BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED -> {
                    // Reads the adapter's current headset profile state instead of extras from the
                    // intent, so the logged state is whatever holds when the broadcast is handled.
                    when (BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothProfile.HEADSET)) {
                        BluetoothProfile.STATE_CONNECTING -> {
                            Logger.e(EXTERNAL_DEVICE, intent.action + " 蓝牙正在连接")
                        }
                        BluetoothProfile.STATE_CONNECTED -> {
                            Logger.e(EXTERNAL_DEVICE, intent.action + " 蓝牙已连接")

                        }
                        BluetoothProfile.STATE_DISCONNECTING -> {
                            Logger.e(EXTERNAL_DEVICE, intent.action + " 蓝牙正在断开")

                        }
                        BluetoothProfile.STATE_DISCONNECTED -> {
                            Logger.e(EXTERNAL_DEVICE, intent.action + " 蓝牙已断开")

                        }
                        else -> {

                        }
                    }
                }
                Intent.ACTION_HEADSET_PLUG -> {
                    // Only state 0 is logged as disconnected; any other value, for example 1, is
                    // logged as connected.
                    if (intent.hasExtra("state")) {
                        //0未连接
                        val state: Int = intent.getIntExtra("state", -1)
                        Logger.e(
                            EXTERNAL_DEVICE,
                            "${intent.action} ${if (state == 0) "断开外设" else "成功连接外设"}"
                        )
                    } else {
                        Logger.e(EXTERNAL_DEVICE, "${intent.action} 暂无")
                    }
                }
                AudioManager.ACTION_AUDIO_BECOMING_NOISY -> {
                    Logger.e(EXTERNAL_DEVICE, "${intent.action} 断开外设")
                    // preTime moves only when an event is posted, so the window counts from the
                    // last post. With preTime at 5000, a broadcast at 5600 is dropped, and one at
                    // 6200 posts and sets preTime to 6200.
                    if (currentTime - preTime > 1000) {
                        EventBus.getDefault().post(ExternalDeviceEvent(false))
                        preTime = currentTime
                    }
                }
                Intent.ACTION_NEW_OUTGOING_CALL -> {
                    //来电处理在 PHONE_STATE
                    Logger.e(EXTERNAL_DEVICE, "${intent.action} 去电监听")
                }
                TelephonyManager.ACTION_PHONE_STATE_CHANGED -> {
                    // Obtains the TelephonyManager from the application rather than from the given
                    // context, which may be null here.
                    val telephoneManager = BaseApplication.getApp().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    //参数listener的解释：PhoneStateListener()，监听各种状态
                    //参数events的解释：PhoneStateListener.LISTEN_CALL_STATE，电话状态改变
                    telephoneManager.listen(object : PhoneStateListener() {
                        override fun onCallStateChanged(state: Int, phoneNumber: String?) {
                            super.onCallStateChanged(state, phoneNumber)
                        }
                    }, PhoneStateListener.LISTEN_CALL_STATE)
                    Logger.e(EXTERNAL_DEVICE, "${intent.action} 来电监听")
                }
                else -> {
                    Logger.e(EXTERNAL_DEVICE, intent.action)
                }
            }
        }
    }
}
