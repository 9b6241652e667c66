/*
 * Wraps one HpPlayerThrow, created by init, and acts as its device-list, state and progress
 * callback. Each event it receives is passed on to every listener registered in the matching list.
 * Playback, volume, mute and speed commands are forwarded unchanged. Until init has run the
 * backend is null, so commands do nothing and getters return null. isDlnaOn records whether
 * casting was started.
 */
package com.mitanor.dlna

import android.content.Context
import android.net.wifi.WifiManager
import android.widget.Toast

import com.mitanor.dlna.hpplay.HpPlayerThrow

/**
 * 投屏管理，把 HpPlayerThrow 的回调转发给已注册的监听
 */
class DLNAManager : DLNAListChangeListener, DLNACallback1<Int>,
    DLNACallback2<Int, Int> {

    /**
     * Null until init runs; every forward uses ?. so calls made before init are ignored.
     */
    private var dlnaContract: HpPlayerThrow? = null
    /**
     * Kept from init for the Wi-Fi service lookup and for toasts; while it is null, search ends
     * without starting a search or showing a toast.
     */
    private var context:Context?=null

    /**
     * 设备搜索监听
     */
    private val listChangeListeners: MutableList<DLNAListChangeListener> = mutableListOf()

    /**
     * 设备回调状态
     */
    private val stateChangeListeners: MutableList<DLNACallback1<Int>> = mutableListOf()

    /**
     * 播放回调状态
     */
    private val progressChangeListeners: MutableList<DLNACallback2<Int, Int>> = mutableListOf()


    /**
     * Set true by start, pause and stop and false only by destroy; goon and seek leave it as it
     * is.
     */
    var isDlnaOn  = false

    /**
     * Listeners are attached before dlnaContract.init() so they are in place when the backend
     * starts.
     */
    fun init(context: Context){
        this.context = context
        dlnaContract = HpPlayerThrow()
        dlnaContract?.setDLNAListChangeListener(this)
        dlnaContract?.setStateCallback(this)
        dlnaContract?.setProgressCallback(this)
        dlnaContract?.init()
    }

    fun search(){
        val wifiManager =
            context?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as WifiManager?
        when(wifiManager?.isWifiEnabled){
            true -> {
                context?.let {
                    dlnaContract?.startSearch(it)
                }
            }
            false ->{
                showToast("请先打开WIFI")
            }
            else ->{
                showToast("投屏初始化异常")
            }
        }
    }

    private fun showToast(msg: String) {
        context?.apply {
            Toast.makeText(this,msg,Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Listeners and the backend reference stay in place; removeAllListener clears the lists
     * separately.
     */
    fun destroy(){
        isDlnaOn = false
        dlnaContract?.destroy()

    }

    fun pause(){
        isDlnaOn = true
        dlnaContract?.pause()
    }
    fun stop(){
        isDlnaOn = true
        dlnaContract?.stop()
    }

    fun start(dlnaDevice: DLNADevice, url: String){
        isDlnaOn  = true
        dlnaContract?.start(dlnaDevice,url)
    }

    fun goon(startPosition: Long?){
        dlnaContract?.goon(startPosition)
    }

    fun seek(progress: Long){
        dlnaContract?.seek(progress)
    }

    fun setMute(mute: Boolean,callBack: DLNACallback1<Boolean>){
        dlnaContract?.setMute(mute,callBack)
    }

    fun setSpeed(speed: Int){
        dlnaContract?.setSpeed(speed)
    }

    fun upVolume(){
        dlnaContract?.upVolume()
    }

    fun downVolume(){
        dlnaContract?.downVolume()
    }

    fun getDeviceList(): List<DLNADevice>?{
        return dlnaContract?.getDeviceList()
    }

    /**
     * Null before init, otherwise the backend's connect state.
     */
    fun getConnectState(): Int?{
        return dlnaContract?.getConnectState()
    }

    fun getMute(callBack: DLNACallback1<Boolean>){
        dlnaContract?.getMute(callBack)
    }


    fun clear(){
        dlnaContract?.clear()
    }

    /**
     * The manager stays registered on the backend, so later events still arrive but reach no
     * listener.
     */
    fun removeAllListener(){
        listChangeListeners.clear()
        stateChangeListeners.clear()
        progressChangeListeners.clear()
    }

    fun getTransportState(callBack: DLNACallback1<String>){
        dlnaContract?.getTransportState(callBack)
    }

    val selectDLNA: DLNADevice?
        get() = dlnaContract?.getSelectDevice()



    /**
     * contains uses equals, so a listener already present is not added twice; listeners are
     * notified in registration order.
     */
    fun addDLNAListChangeListener(listener: DLNAListChangeListener) {
        if (!listChangeListeners.contains(listener)) {
            listChangeListeners.add(listener)
        }
    }

    fun addProgressChangeListener(listener: DLNACallback2<Int, Int>){
        if(!progressChangeListeners.contains(listener)){
            progressChangeListeners.add(listener)
        }
    }

    fun addStateChangeListener(listener: DLNACallback1<Int>){
        if(!stateChangeListeners.contains(listener)){
            stateChangeListeners.add(listener)
        }
    }


    /**
     * Every listener receives the same list instance, so changes one listener makes are visible to
     * the listeners after it.
     */
    override fun onDLNAListChange(devices: MutableList<DLNADevice>) {
        listChangeListeners.forEach {
            it.onDLNAListChange(devices)
        }
    }

    override fun onSearchError(errorDes: String) {
        listChangeListeners.forEach {
            it.onSearchError(errorDes)
        }
    }

    override fun onDLNAResult(state: Int) {
        stateChangeListeners.forEach {
            it.onDLNAResult(state)
        }
    }


    /**
     * Both values are passed on unchanged, in the order the backend sent them.
     */
    override fun onDLNAResult(a: Int, b: Int) {
        progressChangeListeners.forEach {
            it.onDLNAResult(a, b)
        }
    }

}
