/*
 * Thin entry points that hand each pager type to its own binding extension.
 */
package com.mitanor.shukeui.utils

import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2

import com.mitanor.shukeui.view.magicindicator.bindVp

import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * 把 MagicIndicator 与 ViewPager / ViewPager2 联动：翻页、滑动和滑动状态都转给指示器。
 */
object MagicIndicatorUtils {

    fun bindForViewPager(viewPager: ViewPager, magicIndicator: MagicIndicator) {
        // Uses the bindVp extension from the magicindicator package.
        magicIndicator.bindVp(viewPager)
    }

    fun bindForViewPager2(viewPager: ViewPager2, magicIndicator: MagicIndicator) {
        // Uses the bindTabLayout extension on ViewPager2.
        viewPager.bindTabLayout(magicIndicator)
    }
}
