/*
 * Wraps a row view for BasePageListAdapter and tags it as an item (DEFAULT_TYPE, the default) or
 * the foot (FOOT_TYPE); getView gives typed view lookups.
 */
package com.mitanor.qiye.common.base

import android.view.View

import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

class BasePageViewHolder(private val rootView: View, val itemType: Int = 1) :
    RecyclerView.ViewHolder(rootView) {
    companion object {
        const val DEFAULT_TYPE: Int = 1
        const val FOOT_TYPE: Int = 2
    }
    fun <T : View> getView(@IdRes id: Int): T = rootView.findViewById<T>(id)
}
