/*
 * Builds ready-styled MagicIndicator parts: pager title views and a rounded line indicator. Sizes
 * are given in dp and turned into pixels by DensityUtil. Theme colors are read from attributes
 * with getThemeColor, so the look follows the current theme. Color strings go through
 * Color.parseColor, which throws IllegalArgumentException on text it cannot parse.
 */
package com.mitanor.shukeui.view.magicindicator

import android.content.Context
import android.graphics.Color
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import com.mitanor.base.utils.DensityUtil
import com.mitanor.shukeui.R
import com.mitanor.shukeui.utils.getThemeColor
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

object MagicIndicatorExt {
    /**
     * Returns a MatrixSimplePagerTitleView. That class switches between the two text sizes on
     * selection, while the listener set here only toggles fake bold, so a selected title is both
     * resized and bolded.
     */
    fun getTextIndicator(
        context: Context,
        title: String,
        normalColorTxt: String = "#ff333333",
        selectorColorTxt: String = "#ff000000",
        normalTextSize: Float = 20.0f,
        selectorTextSize: Float = 20.0f
    ): CySimplePagerTitleView {
        val view = MatrixSimplePagerTitleView(context)
        view.text = title
        view.selectTextSize = selectorTextSize
        view.normalTextSize = normalTextSize
        view.setPadding(DensityUtil.dip2px(7f), 0, DensityUtil.dip2px(7f), 0)
        view.normalColor = Color.parseColor(normalColorTxt)
        view.selectedColor = Color.parseColor(selectorColorTxt)
        view.setSelectListener(object : CySimplePagerTitleView.SelectListener {
            override fun onSelect(index: Int, totalCount: Int) {
                view.paint.isFakeBoldText = true
            }

            override fun onDeselected(index: Int, totalCount: Int) {
                view.paint.isFakeBoldText = false
            }
        })
        return view
    }

    fun getSliderIndicator(context: Context): LinePagerIndicator {
        val indicator = LinePagerIndicator(context)
        // MODE_EXACTLY draws the line at the fixed lineWidth of 30dp instead of at the title's
        // width.
        indicator.mode = LinePagerIndicator.MODE_EXACTLY
        indicator.lineHeight = DensityUtil.dip2px(4f).toFloat()
        indicator.lineWidth = DensityUtil.dip2px(30f).toFloat()
        indicator.roundRadius = DensityUtil.dip2px(3f).toFloat()
        indicator.startInterpolator = AccelerateInterpolator()
        indicator.endInterpolator = DecelerateInterpolator(2.0f)
        indicator.setColors(getThemeColor(context, R.attr.colorAccent));
        return indicator
    }

    fun getColorFlip(context: Context, title: String): ColorFlipPagerTitleView {
        val view = ColorFlipPagerTitleView(context)
        view.text = title
        // Uses a fixed 14sp text size; this view gets no select listener and no size switching.
        view.textSize = 14f
        view.normalColor = Color.parseColor("#ff333333")
        view.selectedColor = getThemeColor(context, R.attr.colorPrimary)
        return view
    }
}
