/*
 * Holds one shared set of divider decorations built from the app context: a 1dp line-colored
 * horizontal divider, a vertical one with the same paint, and an 8dp transparent horizontal
 * divider. get() creates the instance on its first call and returns that same one afterwards. The
 * public accessors expose the horizontal line and the 8dp divider.
 */
package com.mitanor.shukeui.view

import android.graphics.Paint

import androidx.recyclerview.widget.RecyclerView

import com.mitanor.base.BaseApplication
import com.mitanor.base.utils.DensityUtil
import com.mitanor.base.utils.UIUtils
import com.mitanor.shukeui.R
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration

@Deprecated("")
class Decoration private constructor() {
    private val space8: RecyclerView.ItemDecoration

    /**
     * The JVM getter is renamed so it does not clash with the explicit getHDecoration() below,
     * which would have the same JVM signature; the same holds for decoration8Transe.
     */
    @get:JvmName("hDecorationValue")
    val hDecoration: RecyclerView.ItemDecoration

    private val verticalDecoration: RecyclerView.ItemDecoration

    @get:JvmName("decoration8TranseValue")
    val decoration8Transe: RecyclerView.ItemDecoration
        get() = space8

    // Kotlin 调用方也用 getXxx() 的写法
    fun getHDecoration(): RecyclerView.ItemDecoration = hDecoration

    fun getDecoration8Transe(): RecyclerView.ItemDecoration = decoration8Transe

    init {
        val paint = Paint()
        // The line divider is 1dp thick and uses the brivario_ui_line color.
        paint.strokeWidth = DensityUtil.dip2px(1f).toFloat()
        paint.color = UIUtils.getColor(R.color.brivario_ui_line)
        paint.isAntiAlias = true
        hDecoration = HorizontalDividerItemDecoration.Builder(BaseApplication.getApp())
            .paint(paint).build()
        verticalDecoration = VerticalDividerItemDecoration.Builder(BaseApplication.getApp())
            .paint(paint).build()

        val paint2 = Paint()
        // With a transparent color, this 8dp divider paints nothing visible.
        paint2.strokeWidth = DensityUtil.dip2px(8f).toFloat()
        paint2.color = UIUtils.getColor(R.color.brivario_ui_transparent)
        paint2.isAntiAlias = true
        space8 = HorizontalDividerItemDecoration.Builder(BaseApplication.getApp())
            .paint(paint2).build()
    }



    companion object {
        private var instance: Decoration? = null

        fun get(): Decoration {
            if (instance == null) instance = Decoration()

            return instance!!
        }
    }
}
