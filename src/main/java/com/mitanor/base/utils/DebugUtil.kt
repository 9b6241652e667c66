/*
 * Keeps debug switches and push tag and alias strings in PrefUtils preferences, one key each;
 * getters supply per-key defaults and closeAll deletes all six keys.
 */
package com.mitanor.base.utils

object DebugUtil {

   
    /**
     * 保存调试-屏蔽开关
     */
    fun saveDebugState(state: Boolean) = PrefUtils.setBoolean("shade", state)

    /**
     * true 屏蔽
     * false 取消屏蔽
     */
    fun isShade(): Boolean = PrefUtils.getBoolean("shade", false)

    fun isRoute(): Boolean = PrefUtils.getBoolean("route", false)

    fun saveRoute(state: Boolean) = PrefUtils.setBoolean("route", state)

    /**
     * Both tracking flags default to true, unlike shade and route, so they count as on until saved
     * as false.
     */
    fun isTrackBrowse(): Boolean = PrefUtils.getBoolean("browse", true)

    fun saveTrackBrowse(state: Boolean) = PrefUtils.setBoolean("browse", state)

    fun isTrackClick(): Boolean = PrefUtils.getBoolean("click", true)

    fun saveTrackClick(state: Boolean) = PrefUtils.setBoolean("click", state)

    // Property forms of the flags above (DebugConfigFragment reads them as properties).
    val isShade: Boolean @JvmName("isShadeProperty") get() = isShade()
    val isRoute: Boolean @JvmName("isRouteProperty") get() = isRoute()
    val isTrackBrowse: Boolean @JvmName("isTrackBrowseProperty") get() = isTrackBrowse()
    val isTrackClick: Boolean @JvmName("isTrackClickProperty") get() = isTrackClick()

    fun savePushTag(tag: String) = PrefUtils.setString("pushTag", tag)

    fun getPushTag(): String = PrefUtils.getString("pushTag")

    fun savePushAlias(tag: String) = PrefUtils.setString("pushAlias", tag)

    fun getPushAlias(): String = PrefUtils.getString("pushAlias")

    /**
     * After removal the getters fall back to their defaults, which turns tracking back on.
     */
    fun closeAll() {
        PrefUtils.removeKey("shade")
        PrefUtils.removeKey("browse")
        PrefUtils.removeKey("click")
        PrefUtils.removeKey("route")
        PrefUtils.removeKey("pushTag")
        PrefUtils.removeKey("pushAlias")
    }
    
}
