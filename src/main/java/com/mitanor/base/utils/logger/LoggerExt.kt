/*
 * Helpers for an on-screen debug log: appending timestamped messages to a TextView while trimming
 * old lines, styling a log TextView, and deriving a tag from the receiver's class name.
 */
package com.mitanor.base.utils.logger

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Window
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.setPadding
import com.mitanor.base.R
import com.mitanor.base.utils.DateUtil
import com.mitanor.base.utils.DensityUtil

fun Window.addDebugUi(): TextView? = null

fun TextView.appendDebugMsg(msg: String) {

    try {
        if (layout != null && layout.lineCount > 40) {
            val lineCount = layout.lineCount
            val start: Int = layout.getLineStart(lineCount - 31)
            val end: Int = layout.getLineEnd(lineCount - 1)
            text = text.subSequence(start, end)
        }
        // Empty or blank-free empty messages append nothing.
        if (!TextUtils.isEmpty(msg)) {
            append(DateUtil.longToString(System.currentTimeMillis(), "HH:mm:ss.sss"))
            append(":   ")
            append(msg)
            append("\n\n")
        }
    } catch (e: Exception) {
        // Any exception from trimming or appending is logged and swallowed, so a debug message
        // never crashes the caller.
        Logger.e("日志异常")
        e.printStackTrace()
    }
}

private fun getLogTextView(context: Context): TextView {
    return TextView(context).apply {
        background = ColorDrawable(ContextCompat.getColor(context, R.color.logBg))
        setPadding(DensityUtil.dip2px(8f))
        setTextColor(ContextCompat.getColor(context, R.color.white))
    }
}
fun <T : Any> T.TAG(): String {
    // Uses the runtime class, so a subclass instance yields the subclass's simple name.
    return this.javaClass.simpleName
}
