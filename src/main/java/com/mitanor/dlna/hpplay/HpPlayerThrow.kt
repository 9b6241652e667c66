/*
 * Implements the DLNAContract casting interface on top of the Lelink source SDK singleton.
 * startSearch binds the SDK once and registers browse, connect and play listeners. Their callbacks
 * arrive from the SDK and are turned into coded messages for a main-looper Handler, which updates
 * deviceList, selectDevice and connectState and then notifies stateCallback and
 * dlnaListChangeListener on the main thread. start matches a discovered device by IP and connects
 * to it, or replays on it if it is already selected. Playback after a fresh connection begins in
 * the connect-success message, using the url that start stored, so startSearch must run and fill
 * deviceList before start can find anything.
 */
package com.mitanor.dlna.hpplay

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.widget.Toast
import com.mitanor.dlna.DLNACallback1
import com.mitanor.dlna.DLNACallback2
import com.mitanor.dlna.DLNAConstant
import com.mitanor.dlna.DLNAContract
import com.mitanor.dlna.DLNADevice
import com.mitanor.dlna.DLNAListChangeListener
import com.google.gson.Gson
import com.hpplay.sdk.source.api.IConnectListener
import com.hpplay.sdk.source.api.ILelinkPlayerListener
import com.hpplay.sdk.source.api.LelinkPlayerInfo
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo

class HpPlayerThrow : DLNAContract {

    /**
     * Device most recently handed to connect by start. A later start to a different IP disconnects
     * it first. It is set before the SDK confirms the connection, unlike selectDevice.
     */
    private var device: LelinkServiceInfo? = null
    /**
     * Set only when MSG_CONNECT_SUCCESS is handled and cleared on failure or clear. start compares
     * its IP to choose between reconnecting and replaying. destroy stops and disconnects only when
     * it is non-null.
     */
    private var selectDevice: LelinkServiceInfo? = null
    /**
     * Replaced wholesale on each browse result. start searches it by IP, and getDeviceList copies
     * it.
     */
    private var deviceList: MutableList<LelinkServiceInfo> = mutableListOf()
    private var stateCallback: DLNACallback1<Int>? = null
    private var dlnaListChangeListener: DLNAListChangeListener? = null
    private var progressCallback: DLNACallback2<Int, Int>? = null
    /**
     * Value passed to stateCallback. It is set to 1 in start, 2 on connect success and 9 on
     * authorization failure. The play listener supplies 1, 2, 3, 5, 6 or 7 through arg1.
     */
    private var connectState: Int = 0
    private var context: Context? = null
    /**
     * Stored by start and read by getMediaBean when the connection succeeds, so a connect that
     * completes late still plays the latest url.
     */
    private var url: String = ""
    /**
     * getMute returns this flag rather than asking the receiver.
     */
    private var isMuteState: Boolean = false //记录非系统mute状态


    companion object {
        private const val MSG_SEARCH_RESULT = 11//搜索结果
        private const val MSG_CONNECT_SUCCESS = 12//连接成功
        private const val MSG_CONNECT_FAILURE = 13//连接失败
        private const val MSG_PLAY_STATE = 14//播放状态
    }

    /**
     * Becomes true only through the bindSdk callback, which also registers the listeners. While it
     * is true, startSearch just restarts browsing. onDestroy resets it.
     */
    private var initSuccess = false

    /**
     * Uses the main looper, so every listener result reaches the callbacks and the Toast on the
     * main thread, whichever thread the SDK calls from.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                MSG_SEARCH_RESULT -> {
                    val objs = msg.obj
                    // The list was already filtered in the browse listener for null entries and
                    // empty IPs. The element cast is unchecked.
                    if (objs is MutableList<*>) {
                        deviceList.clear()
                        deviceList.addAll(objs as MutableList<LelinkServiceInfo>)
                        // The listener gets fresh DLNADevice copies built from the list just
                        // stored.
                        dlnaListChangeListener?.onDLNAListChange(getDeviceList())
                    }
                }
                MSG_CONNECT_SUCCESS -> {
                    val obj = msg.obj
                    if (obj is LelinkServiceInfo) {
                        val connectType = msg.arg1
                        selectDevice = obj
                        connectState = 2
                        // Each successful connection starts playback at once with the current url.
                        // Example: start(B, u) with B not selected leads to connect, then
                        // onConnect, then this branch, then startPlayMedia(u on B).
                        val mediaInfo = getMediaBean(obj)
                        LelinkSourceSDK.getInstance().startPlayMedia(mediaInfo)
                        stateCallback?.onDLNAResult(connectState)
                    }
                }
                MSG_CONNECT_FAILURE -> {
                    val errorInfo = msg.obj
                    if (errorInfo is String) {
                        showToast(errorInfo)
                    }
                    // connectState is left as it was, so the callback repeats the last value, for
                    // example 1 from start. The init-failure text from startSearch also arrives
                    // here.
                    selectDevice = null
                    stateCallback?.onDLNAResult(connectState)
                }
                MSG_PLAY_STATE -> {
                    val msgObj = msg.obj
                    // Only onError sends text. Other play events send "" and so show no toast.
                    if (msgObj is String && TextUtils.isEmpty(msgObj).not()) {
                        showToast(msgObj)
                    }
                    // arg1 is the state code chosen by the play listener.
                    connectState = msg.arg1
                    stateCallback?.onDLNAResult(connectState)
                }
            }
        }
    }

    private fun showToast(msg: String) {
        context?.let { Toast.makeText(it, msg, Toast.LENGTH_LONG).show() }
    }

    /**
     * Fresh player info for each play. The url is whatever start last stored.
     */
    private fun getMediaBean(device: LelinkServiceInfo): LelinkPlayerInfo {
        val lelinkPlayerInfo = LelinkPlayerInfo()
        lelinkPlayerInfo.url = url
        lelinkPlayerInfo.type = 102
        lelinkPlayerInfo.lelinkServiceInfo = device
        return lelinkPlayerInfo
    }

    override fun init() {
        if (!TextUtils.isEmpty(DLNAConstant.LELINK_APP_ID)) {
            TextUtils.isEmpty(DLNAConstant.LELINK_APP_SECRET)
        }
    }

    /**
     * Called once after a successful bind. All three listeners forward their events to handler
     * instead of touching fields directly, except for connectState on authorization failure.
     */
    private fun initListener() {
        //设置设备浏览监听器
        LelinkSourceSDK.getInstance().setBrowseResultListener { i, list ->
            when (i) {
                //发现成功
                1 -> {
                    log("hpplay:::IBrowseListener.BROWSE_SUCCESS")
                    // Walks backwards so removeAt never shifts an index still to be visited. With
                    // size 3, removing index 1 leaves index 0 unchanged for the next step.
                    for (index in list.size - 1 downTo 0) {
                        val device = list[index]
                        if (device == null || TextUtils.isEmpty(device.ip)) {
                            log("hpplay:::设备为空")
                            list.removeAt(index)
                        }
                    }
                    // The filtered SDK list itself becomes msg.obj.
                    handler.sendMessage(Message.obtain(null, MSG_SEARCH_RESULT, list))
                }
                //授权失败
                -1 -> {
                    // Set on the listener's thread. The callbacks read it later inside the posted
                    // block.
                    connectState = 9
                    handler.post {
                        dlnaListChangeListener?.onSearchError("授权失败")
                        stateCallback?.onDLNAResult(connectState)
                    }
                }
                //发现超时
                3 -> {
                    log("hpplay:::IBrowseListener.BROWSE_TIMEOUT")
                }
                //停止搜索
                2 -> {
                    log("hpplay:::IBrowseListener.BROWSE_STOP")
                }
                -2 -> {
                    log("hpplay:::IBrowseListener.BROWSE_ERROR_AUTH_TIME")
                }
            }
        }
        //设置设备连接监听器
        LelinkSourceSDK.getInstance().setConnectListener(object : IConnectListener {

            override fun onConnect(info: LelinkServiceInfo, type: Int) {
                //发送成功消息
                handler.sendMessage(Message.obtain(null, MSG_CONNECT_SUCCESS, type, 0, info))
            }

            override fun onDisconnect(info: LelinkServiceInfo, what: Int, extra: Int) {
                // Every disconnect the SDK reports is routed through the failure path with an
                // empty text, which clears selectDevice.
                handler.sendMessage(Message.obtain(null, MSG_CONNECT_FAILURE, ""))
            }
        })
        //设置设备播放监听器
        LelinkSourceSDK.getInstance().setPlayListener(object : ILelinkPlayerListener {

            override fun onSeekComplete(p0: Int) {

            }

            override fun onLoading() {
                //缓冲中
                handler.sendMessage(Message.obtain(null, MSG_PLAY_STATE, 1, 0, ""))
            }

            override fun onPause() {
                //暂停中
                handler.sendMessage(Message.obtain(null, MSG_PLAY_STATE, 6, 0, ""))
            }

            override fun onCompletion() {
                //完成
                handler.sendMessage(Message.obtain(null, MSG_PLAY_STATE, 7, 0, ""))
            }

            override fun onStop() {
                //停止中
                handler.sendMessage(Message.obtain(null, MSG_PLAY_STATE, 2, 0, ""))
            }

            override fun onVolumeChanged(percent: Float) {

            }

            override fun onPositionUpdate(duration: Long, position: Long) {
                // The callback captured at update time is posted to the main thread. toInt keeps
                // only the low 32 bits, so values above Int.MAX_VALUE wrap.
                progressCallback?.let {
                    handler.post {
                        it.onDLNAResult(duration.toInt(), position.toInt())
                    }
                }
            }

            override fun onError(what: Int, extra: Int) {
                //错误码转为提示文字
                var errorMsg = "未知"
                when (what) {
                    210000 -> {
                        when (extra) {
                            210001 -> errorMsg = "文件不存在"
                            210002 -> errorMsg = ""
                            210003 -> errorMsg = "IM不支持的媒体类型"
                            210004 -> errorMsg = "IM TV不在线"
                        }
                    }
                    210010 -> {
                        when (extra) {
                            22100 -> errorMsg = "老乐联不支持数据透传,请升级接收端的版本！"
                            210012 -> errorMsg = "播放无响应"
                            211026 -> errorMsg = "请输入投屏码"
                            211027 -> errorMsg = "投屏码模式不支持抢占"
                        }
                    }
                    210020 -> {
                        if (extra == 210012) {
                            errorMsg = "暂停无响应"
                        }
                    }
                    210030 -> {
                        if (extra == 210012) {
                            errorMsg = "退出 播放无响应"
                        }
                    }
                    211000 -> {
                        when (extra) {
                            211001 -> errorMsg = "不支持镜像"
                            211002 -> errorMsg = "镜像权限拒绝"
                            211004 -> errorMsg = "设备不支持镜像"
                            211026 -> errorMsg = "请输入投屏码"
                        }
                    }
                    211005 -> {
                        when (extra) {
                            211030 -> errorMsg = "镜像被抢占"
                            211031 -> errorMsg = "接收端断开"
                        }
                    }
                    211010 -> {
                        when (extra) {
                            211011 -> errorMsg = "获取镜像端口出错"
                            211012 -> errorMsg = "获取镜像信息出错"
                            211026 -> errorMsg = "请输入投屏码"
                            211027 -> errorMsg = "投屏码模式不支持抢占"
                        }
                    }
                    211020 -> {
                        if (extra == 211036) {
                            errorMsg = "镜像网络断开"
                        }
                    }
                }
                // Every error reports state 3, together with the chosen text.
                handler.sendMessage(Message.obtain(null, MSG_PLAY_STATE, 3, 0, errorMsg))
            }

            override fun onInfo(what: Int, extra: String) {

            }

            override fun onInfo(what: Int, extra: Int) {
            }


            override fun onStart() {
                //开始播放
                handler.sendMessage(Message.obtain(null, MSG_PLAY_STATE, 5, 0, ""))
            }
        })
    }

    override fun startSearch(context: Context) {
        this.context = context
        // After a successful bind the listeners are already registered, so only browsing restarts.
        if (initSuccess) {
            LelinkSourceSDK.getInstance().startBrowse()
        } else {
            // Registration and browsing happen inside the bind callback, so neither runs until the
            // bind result is known.
            LelinkSourceSDK.getInstance().bindSdk(context, DLNAConstant.LELINK_APP_ID, DLNAConstant.LELINK_APP_SECRET) {
                initSuccess = it
                if (initSuccess) {
                    initListener()
                    LelinkSourceSDK.getInstance().startBrowse()
                } else {
                    // Bind failure reuses the connect-failure path to toast "初始化失败" and report the
                    // unchanged state.
                    val message = handler.obtainMessage()
                    message.what = MSG_CONNECT_FAILURE
                    message.obj = "初始化失败"
                    handler.sendMessage(message)
                }
            }
            // Runs as soon as bindSdk is called, before and regardless of the bind result.
            LelinkSourceSDK.getInstance().setDebugMode(true)
        }
    }

    /**
     * Builds new DLNADevice objects on each call, keyed by IP, so edits to the returned list leave
     * deviceList unchanged.
     */
    override fun getDeviceList(): MutableList<DLNADevice> {
        val list = mutableListOf<DLNADevice>()
        deviceList.forEach {
            Gson().toJson(it)
            val dlnaDevice = DLNADevice()
            dlnaDevice.key = it.ip
            dlnaDevice.name = it.name
            list.add(dlnaDevice)
        }
        return list
    }

    override fun getConnectState(): Int = connectState

    /**
     * Stops browsing, then stops playback and disconnects only if a device is selected. clear then
     * drops queued messages so callbacks already posted cannot refill state. The SDK stays bound
     * until onDestroy.
     */
    override fun destroy() {
        LelinkSourceSDK.getInstance().stopBrowse()
        if (selectDevice != null) {
            LelinkSourceSDK.getInstance().stopPlay()
            LelinkSourceSDK.getInstance().disConnect(selectDevice)
        }
        clear()
    }

    override fun clear() {
        // Removes every queued message and posted runnable. The device is dropped too, so a later
        // start connects again.
        handler.removeCallbacksAndMessages(null)
        device = null
        selectDevice = null
        deviceList.clear()
    }

    /**
     * Returns a new copy each time, or null before any connect succeeds.
     */
    override fun getSelectDevice(): DLNADevice? {
        if (selectDevice != null) {
            val dlnaDevice = DLNADevice()
            dlnaDevice.key = selectDevice!!.ip
            dlnaDevice.name = selectDevice!!.name
            return dlnaDevice
        }
        return null
    }

    override fun getMute(callBack: DLNACallback1<Boolean>?) {
        callBack?.onDLNAResult(isMuteState)
    }

    override fun setMute(mute: Boolean, callBack: DLNACallback1<Boolean>?) {
        //值记录
        isMuteState = mute
        // Muting sets volume 0. Unmuting only updates the flag. The callback always receives true.
        if (mute) {
            LelinkSourceSDK.getInstance().setVolume(0)
        }
        callBack?.onDLNAResult(true)
    }

    override fun seek(progress: Long) {
        // progress is narrowed with toInt, so values beyond the Int range wrap.
        LelinkSourceSDK.getInstance().seekTo(progress.toInt())
    }

    override fun getTransportState(callBack: DLNACallback1<String>?) {

    }

    override fun setSpeed(speed: Int) {

    }

    override fun goon(startPosition: Long?) {
        // Resumes from the receiver's current position. startPosition is not used.
        LelinkSourceSDK.getInstance().resume()
    }

    /**
     * Stops browsing, then takes the first deviceList entry whose IP equals dlnaDevice.key. If
     * none matches, nothing is sent and no callback fires, although url is still replaced.
     */
    override fun start(dlnaDevice: DLNADevice, url: String) {
        LelinkSourceSDK.getInstance().stopBrowse()
        this.url = url
        for (info in deviceList) {
            if (info.ip == dlnaDevice.key) {
                connectState = 1
                stateCallback?.onDLNAResult(connectState)
                //设备不同时才重新连接
                if (info.ip != selectDevice?.ip) {
                    //断开之前连接
                    if (device != null) {
                        // Disconnects the previously requested device before switching to a new
                        // one.
                        LelinkSourceSDK.getInstance().disConnect(device)
                    }
                    device = info
                    //进行连接
                    LelinkSourceSDK.getInstance().connect(device)
                } else {
                    // The same IP is already connected, so the new url plays without reconnecting,
                    // and no MSG_CONNECT_SUCCESS follows.
                    LelinkSourceSDK.getInstance().startPlayMedia(getMediaBean(info))
                }
                break
            }
        }
    }

    override fun stop() {
        LelinkSourceSDK.getInstance().stopPlay()
    }

    override fun pause() {
        LelinkSourceSDK.getInstance().pause()
    }

    override fun setProgressCallback(progressCallback: DLNACallback2<Int, Int>?) {
        this.progressCallback = progressCallback
    }

    override fun upVolume() {
        LelinkSourceSDK.getInstance().addVolume()
    }

    override fun downVolume() {
        LelinkSourceSDK.getInstance().subVolume()
    }

    override fun setStateCallback(stateCallback: DLNACallback1<Int>?) {
        this.stateCallback = stateCallback
    }

    override fun setDLNAListChangeListener(dlnaListChangeListener: DLNAListChangeListener?) {
        this.dlnaListChangeListener = dlnaListChangeListener
    }

    /**
     * Unbinds the SDK and resets initSuccess, so the next startSearch binds again and registers
     * the listeners again.
     */
    override fun onDestroy() {
        LelinkSourceSDK.getInstance().unBindSdk()
        initSuccess = false
    }

    private fun log(msg: String) {
    }

}
