/*
 * Loading view that both base view-model fragments create when none is cached.
 */
package com.mitanor.base.mvvm

import android.content.Context

class DefaultLoadingView(context: Context) : ImpLoadingView {
    override fun show() {
    }

    override fun dismiss() {

    }
}
