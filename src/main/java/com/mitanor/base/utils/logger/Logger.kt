/*
 * Writes logcat lines only in debuggable builds. Every public method funnels into printLog.
 * printLog checks isEnabled, uses a default tag for a null or empty tag and the text "null" for a
 * null message. It then prints the text in one call or in consecutive 3000-character pieces. The
 * debuggable flag is read from the application info once and cached.
 */
package com.mitanor.base.utils.logger

import android.content.pm.ApplicationInfo
import android.util.Log
import com.mitanor.base.utils.UIUtils

/**
 * 日志输出，仅在可调试（debug）包中打印。
 * Messages longer than logcat's line limit are split into several lines.
 */
object Logger {

    private const val DEFAULT_TAG = "Logger"

    /** logcat drops what goes past about 4 KB per line; chunks stay below that. */
    private const val MAX_CHUNK = 3000

    /**
     * null means the flag is not yet known; it is set only after a successful read.
     */
    private var debuggable: Boolean? = null

    private fun isEnabled(): Boolean {
        // Once the flag is cached, no Context is touched.
        debuggable?.let { return it }
        return try {
            val flags = UIUtils.getContext().applicationInfo.flags
            ((flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0).also { debuggable = it }
        } catch (e: Exception) {
            // The application is not set up yet: log, and decide again on the next call.
            true
        }
    }

    @JvmStatic
    fun v(tag: String?, msg: String?) = printLog(Log.VERBOSE, tag, msg)

    @JvmStatic
    fun d(msg: String?) = printLog(Log.DEBUG, DEFAULT_TAG, msg)

    @JvmStatic
    fun d(tag: String?, msg: String?) = printLog(Log.DEBUG, tag, msg)

    @JvmStatic
    fun e(msg: String?) = printLog(Log.ERROR, DEFAULT_TAG, msg)

    @JvmStatic
    fun e(tag: String?, msg: String?) = printLog(Log.ERROR, tag, msg)

    private fun printLog(priority: Int, tag: String?, msg: String?) {
        if (!isEnabled()) return
        // isNullOrEmpty lets the compiler treat tag as non-null in the else branch.
        val realTag = if (tag.isNullOrEmpty()) DEFAULT_TAG else tag
        val text = msg ?: "null"
        if (text.length <= MAX_CHUNK) {
            Log.println(priority, realTag, text)
            return
        }
        var start = 0
        // Example: 7000 characters print as pieces 0–3000, 3000–6000 and 6000–7000, three lines
        // with the same tag and priority.
        while (start < text.length) {
            val end = minOf(start + MAX_CHUNK, text.length)
            Log.println(priority, realTag, text.substring(start, end))
            start = end
        }
    }
}
