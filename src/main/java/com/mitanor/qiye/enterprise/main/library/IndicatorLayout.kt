/*
 * Draws a centred horizontal row of small dot images, one per banner item, and highlights the dot
 * that matches the selected page. bindViewPager2 builds the dots from the banner adapter's current
 * item count and then registers a page callback. It must be called again whenever the number of
 * items changes.
 */
package com.mitanor.qiye.enterprise.main.library

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.mitanor.base.utils.DensityUtil
import com.mitanor.qiye.R
import com.to.aboomy.pager2banner.Banner

class IndicatorLayout(context: Context?, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {
    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    fun bindViewPager2(banner: Banner) {
        addPoint(banner)
        banner.setOuterPageChangeListener(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                notifyPoint(position)
            }
        })
    }

    /**
     * Every child is cast to ImageView, so only the dots from addPoint may live here. A position
     * past the last dot leaves all dots unselected.
     */
    private fun notifyPoint(selectPosition: Int) {
        val childCount = childCount
        for (i in 0 until childCount) {
            val view = getChildAt(i) as ImageView
            if (selectPosition == i) {
                view.setImageResource(R.mipmap.brivario_ui_circle_white_point)
            } else {
                view.setImageResource(R.mipmap.brivario_ui_circle_trans)
            }
        }
    }



    private fun addPoint(banner: Banner, defaultPosition: Int = 0) {
        if (childCount > 0)
            removeAllViews()
        val itemCount = banner.adapter.itemCount
        for (i in 0 until  itemCount) {
            val params = MarginLayoutParams(
                DensityUtil.dip2px(5f),
                DensityUtil.dip2px(5f)
            )
            // Only dots after the first get a left margin, so five dots give four 7dp gaps.
            if (i != 0)
                params.leftMargin = DensityUtil.dip2px(7f)
            addView(ImageView(context), params)
        }
        notifyPoint(defaultPosition)
    }
}
