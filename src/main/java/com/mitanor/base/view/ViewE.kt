/*
 * View and Context extensions: one reports the top system window inset to a callback, the other
 * tells whether the current configuration is landscape.
 */
package com.mitanor.base.view

import android.content.Context
import android.content.res.Configuration
import android.view.View
import androidx.core.view.ViewCompat

inline fun View.getStatusBarHeight(noinline callback: ((height: Int) -> Unit)) {
    // Replaces any earlier insets listener on this view; the callback runs on every insets
    // dispatch and the insets pass through unconsumed.
    ViewCompat.setOnApplyWindowInsetsListener(this) { _, insert ->
        callback.invoke(insert.systemWindowInsetTop)
        insert
    }
}

fun Context.isLand() =
    this.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
