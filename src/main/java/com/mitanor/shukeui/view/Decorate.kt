/*
 * Item decoration for a LinearLayoutManager list that reserves a gap of dpSpace dp after every
 * item except the adapter's last one and paints that gap in a solid color. getItemOffsets sizes
 * the gap on the right for horizontal lists or at the bottom for vertical ones. onDraw picks the
 * matching draw routine, which fills a strip of that width at the trailing edge of each attached
 * child's decorated bounds. Other layout managers get no painting.
 */
package com.mitanor.shukeui.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mitanor.base.utils.DensityUtil

import kotlin.math.roundToInt

/**
 * @description 自定义的分割线装饰
 */
class Decorate(private val color: Int, private val dpSpace: Int) :
    RecyclerView.ItemDecoration() {

    /**
     * Pixel size of the gap, converted from dpSpace once on first use and shared by the offsets
     * and the drawing.
     */
    private val spSpace by lazy {
        DensityUtil.dip2px(dpSpace.toFloat())
    }
    private val spacePaint by lazy {
        Paint().apply {
            color = this@Decorate.color
            isAntiAlias = true
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        (parent.layoutManager as? LinearLayoutManager)?.run {
            // Strips run across the scroll direction: a horizontal list gets vertical strips
            // between columns, and a vertical list gets horizontal ones.
            when (this.orientation) {
                LinearLayoutManager.HORIZONTAL -> drawV(c, parent)
                LinearLayoutManager.VERTICAL -> drawH(c, parent)
            }
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        if (spSpace == 0) {
            super.getItemOffsets(outRect, view, parent, state)
        } else {
            (parent.layoutManager as? LinearLayoutManager)?.run {
                when (this.orientation) {
                    LinearLayoutManager.HORIZONTAL -> {
                        // Only positions before the last adapter item get a gap. With 5 items,
                        // position 3 gives 4 < 5 and a right offset, while position 4 gives 5 < 5
                        // and none. With no adapter the count is 0, so no item gets one.
                        if (parent.getChildLayoutPosition(view) + 1 < (parent.adapter?.itemCount
                                ?: 0)
                        ) {
                            outRect.set(0, 0, this@Decorate.spSpace, 0)
                        } else {
                            outRect.set(0, 0, 0, 0)
                        }

                    }
                    LinearLayoutManager.VERTICAL -> {
                        if (parent.getChildLayoutPosition(view) + 1 < (parent.adapter?.itemCount
                                ?: 0)
                        ) {
                            outRect.set(0, 0, 0, this@Decorate.spSpace)
                        } else {
                            outRect.set(0, 0, 0, 0)
                        }

                    }
                }
            }
        }

    }

    private fun drawH(c: Canvas, parent: RecyclerView) {
        val left: Int
        val right: Int
        // When the list clips to its padding, the strips are confined to the padded area so they
        // do not paint over it.
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            c.clipRect(
                left,
                parent.paddingTop,
                right,
                parent.height - parent.paddingBottom
            )
        } else {
            left = 0
            right = parent.width
        }

        val params = Rect()
        var child: View
        var top: Int
        // The last attached child is skipped, and with fewer than two children the range is empty.
        for (i in 0 until parent.childCount - 1) {
            child = parent.getChildAt(i)
            parent.getDecoratedBoundsWithMargins(child, params)
            // The gap from getItemOffsets lies inside the decorated bounds, so its strip ends at
            // their bottom: a bottom of 300 with spSpace 2 fills y 298 to 300. Adding translationY
            // keeps the strip moving with animated items.
            top = params.bottom + child.translationY.roundToInt()
            c.drawRect(
                left.toFloat(),
                (top - spSpace).toFloat(),
                right.toFloat(),
                top.toFloat(),
                spacePaint
            )
        }

    }

    private fun drawV(c: Canvas, parent: RecyclerView) {
        val top: Int
        val bottom: Int
        if (parent.clipToPadding) {
            top = parent.paddingTop
            bottom = parent.height - parent.paddingBottom
            c.clipRect(
                parent.paddingLeft,
                top,
                parent.width - parent.paddingRight,
                bottom
            )
        } else {
            top = 0
            bottom = parent.height
        }

        val params = Rect()
        var child: View
        var left: Int
        var right: Int
        for (i in 0 until parent.childCount - 1) {
            child = parent.getChildAt(i)
            parent.getDecoratedBoundsWithMargins(child, params)
            // Same as the vertical case, along x: a right edge of 300 with spSpace 2 gives 298 for
            // the other edge.
            right = params.right + child.translationX.roundToInt()
            left = right - spSpace
            c.drawRect(
                right.toFloat(),
                top.toFloat(),
                left.toFloat(),
                bottom.toFloat(),
                spacePaint
            )


        }

    }
}
