/*
 * Title view whose colour is set only while paging, snapping at the halfway point.
 */
package com.mitanor.shukeui.view.magicindicator

import android.content.Context

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * 滑动过半时翻转颜色的标签标题：离开的标签滑出一半后变为 normalColor，
 * 进入的标签滑入一半后变为 selectedColor，中间没有渐变。
 */
class ColorFlipPagerTitleView(context: Context) : SimplePagerTitleView(context) {

    private val flipPercent = 0.5f

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        // Leaving at 0.4 keeps selectedColor, and at 0.5 the title turns normalColor.
        setTextColor(if (leavePercent >= flipPercent) normalColor else selectedColor)
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        setTextColor(if (enterPercent >= flipPercent) selectedColor else normalColor)
    }

    /**
     * Left empty so selection sets no colour; the last onLeave or onEnter call decides it.
     */
    override fun onSelected(index: Int, totalCount: Int) {
    }

    override fun onDeselected(index: Int, totalCount: Int) {
    }
}
