/*
 * Adds an extension that makes a MagicIndicator follow a ViewPager by forwarding the pager's
 * selection, scroll offset and scroll state events to it.
 */
@file:JvmName("MagicIndicatorExtKt")

package com.mitanor.shukeui.view.magicindicator

import androidx.viewpager.widget.ViewPager
import net.lucode.hackware.magicindicator.MagicIndicator

fun MagicIndicator.bindVp(vp: ViewPager) {
    /**
     * 和ViewPager、Fragment联动
     */
    vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
        override fun onPageSelected(position: Int) {
            this@bindVp.onPageSelected(position)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            this@bindVp.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageScrollStateChanged(state: Int) {
            this@bindVp.onPageScrollStateChanged(state)
        }
    })
}
