package com.mitanor.shukeui.view

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * Callback for clicks on a child view inside an adapter item; position is the adapter position.
 */
interface OnChildItemClickListener {
    /**
     * child view item click event
     *
     * @param adapter  Baseadapter
     * @param view     itemview
     * @param position position
     */
    fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
}
