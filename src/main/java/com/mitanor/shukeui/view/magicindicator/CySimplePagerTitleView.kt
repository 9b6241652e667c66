/*
 * Pager title view that keeps the library's colour switching and adds one optional listener for
 * selection changes; it is open so it can be subclassed.
 */
package com.mitanor.shukeui.view.magicindicator

import android.content.Context

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * 标签标题：选中时显示 selectedColor，未选中显示 normalColor（同 SimplePagerTitleView），
 * 另外把选中 / 取消选中通知给 SelectListener（如切换粗体、上报点击）。
 */
open class CySimplePagerTitleView(context: Context) : SimplePagerTitleView(context) {

    interface SelectListener {
        fun onSelect(index: Int, totalCount: Int)

        fun onDeselected(index: Int, totalCount: Int)
    }

    private var selectListener: SelectListener? = null

    /**
     * Null detaches the listener, and then only the colour changes.
     */
    fun setSelectListener(listener: SelectListener?) {
        selectListener = listener
    }

    override fun onSelected(index: Int, totalCount: Int) {
        // Calls super first, so the colour has already changed when the listener runs.
        super.onSelected(index, totalCount)
        selectListener?.onSelect(index, totalCount)
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        super.onDeselected(index, totalCount)
        selectListener?.onDeselected(index, totalCount)
    }
}
