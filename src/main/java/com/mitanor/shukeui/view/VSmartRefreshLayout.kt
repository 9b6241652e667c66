/*
 * A SmartRefreshLayout that decides, for each gesture, whether its parent may intercept touches.
 * On down it records the start point and blocks the parent. On move, a mostly horizontal drag
 * hands control back to the parent. A mostly vertical drag keeps the parent blocked only when the
 * sideways distance exceeds 8 pixels. Up and cancel release the parent. This view's own
 * interception is still left to SmartRefreshLayout.
 */
package com.mitanor.shukeui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import kotlin.math.abs

class VSmartRefreshLayout(context: Context, attrs: AttributeSet?) :
        SmartRefreshLayout(context, attrs) {

    private var startX = 0
    private var startY = 0

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = ev.x.toInt()
                startY = ev.y.toInt()
                parent.requestDisallowInterceptTouchEvent(true)
            }
            // Releasing on up and cancel keeps the blocked state from carrying into the next
            // gesture.
            MotionEvent.ACTION_UP -> {
                parent.requestDisallowInterceptTouchEvent(false)
            }

            MotionEvent.ACTION_MOVE -> {
                val endX: Int = ev.x.toInt()
                val endY: Int = ev.y.toInt()
                val disX = abs(endX - startX)
                val disY = abs(endY - startY)
                if (disX > disY) {
                    parent.requestDisallowInterceptTouchEvent(false)
                } else {
                    // Example: starting at (0,0) and moving to (10,40), disY wins and disX 10 > 8,
                    // so the parent stays blocked; at (5,40) the parent is released.
                    val big = disX > 8
                    parent.requestDisallowInterceptTouchEvent(big)
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
}
