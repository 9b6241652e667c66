/*
 * Singleton wrapper around two ThinkingAnalyticsSDK references, one for debug and one for release.
 * setRelease picks which one getSdk returns, and startAutoTrack enables install, start, end and
 * crash tracking on that one. The instance is reached only through get(), since the constructor is
 * private.
 */
package com.mitanor.base.statics

import cn.thinkingdata.android.ThinkingAnalyticsSDK
import com.mitanor.base.utils.DebugUtil
import org.json.JSONObject

class StatisticsUtil private constructor() {

    private var debugSdk: ThinkingAnalyticsSDK? = null
    private var releaseSdk: ThinkingAnalyticsSDK? = null
    /**
     * False by default, so getSdk returns debugSdk until setRelease(true) is called.
     */
    private var release = false
    fun initConfig() {
    }

    private fun getSdk(): ThinkingAnalyticsSDK? {
        return if (release) releaseSdk else debugSdk
    }

    fun setRelease(release: Boolean) {
        this.release = release
    }

    /**
     * Enables automatic tracking of install, start, end and crash events
     * when browse tracking is switched on.
     */
    private fun startAutoTrack() {
        if (!DebugUtil.isTrackBrowse()) {
            return
        }
        val list = mutableListOf<ThinkingAnalyticsSDK.AutoTrackEventType>()
        list.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL)
        list.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START)
        list.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END)
        list.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CRASH)


        // Skipped without error when the selected SDK reference is null.
        getSdk()?.enableAutoTrack(list)
    }

    fun resumeTrack() {
    }

    fun pauseTrack() {
    }

    fun stopTrack() {
    }

    fun stopTrackDeep() {
    }

    private fun setDynamicCommonProperties() {
    }

    private fun setVisitorId() {
    }


    val taDeviceId: String
        get() = ""

    fun login(id:String){
    }

    fun logout(){
    }

    fun trackData(eventType: String?, data: JSONObject = JSONObject()) {
    }

    fun timeEvent(tag: String){
    }

    fun trackDurationData(eventType: String, data: JSONObject) {
    }

    fun initBrowseStatics(obj: Any) {
    }

    fun trackWebView(any: Any) {
    }

    fun setCommonProperties(commonAttribute: CommonAttribute) {
    }

    companion object {
        /**
         * Created on the first get() call by Kotlin's default synchronized lazy, then shared by
         * all later callers.
         */
        private val instance: StatisticsUtil by lazy {
            StatisticsUtil()
        }

        fun get() = instance
    }
}
