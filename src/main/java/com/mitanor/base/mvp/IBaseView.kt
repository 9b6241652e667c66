/*
 * Contract for views driven by presenters; BasePresenter reads getViewType, which returns
 * VIEW_TYPE_ACTIVITY or VIEW_TYPE_FRAGMENT, to decide when init runs.
 */
package com.mitanor.base.mvp

import android.content.Context

interface IBaseView {
    companion object {
        const val VIEW_TYPE_ACTIVITY = 1
        const val VIEW_TYPE_FRAGMENT = 2
    }

    fun init()

    fun getViewType(): Int

    fun getContext(): Context?
}
