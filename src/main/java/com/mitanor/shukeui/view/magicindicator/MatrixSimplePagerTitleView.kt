/*
 * Pager title view that switches its text size between normalTextSize and selectTextSize as it is
 * deselected or selected, after the parent's own handling runs.
 */
package com.mitanor.shukeui.view.magicindicator

import android.content.Context

class MatrixSimplePagerTitleView(context: Context) : CySimplePagerTitleView(context) {
    var selectTextSize = 14.0F
    var normalTextSize = 14.0F
    override fun onSelected(index: Int, totalCount: Int) {
        super.onSelected(index, totalCount)
        setTextSize(selectTextSize)
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        super.onDeselected(index, totalCount)
        setTextSize(normalTextSize)
    }
}
