/*
 * Shares touch handling with the parent view for each gesture. A down event asks the parent not to
 * intercept. Move events keep that request only for mostly horizontal drags over 8 px, and up or
 * cancel withdraw it. The return value always comes from super, and setting hTouchAble skips all
 * of this.
 */
package com.mitanor.shukeui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class HRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    /**
     * Holds the down position, which ACTION_MOVE uses to measure the drag.
     */
    private var startX: Int = 0
    private var startY: Int = 0

    var hTouchAble = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (hTouchAble) return super.onInterceptTouchEvent(ev)
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                //获取当前触摸点
                startX = ev.x.toInt()
                startY = ev.y.toInt()
                //设置父控件不拦截触摸事件
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val x = ev.x.toInt()
                val y = ev.y.toInt()
                val dx = Math.abs(x - startX)
                val dy = Math.abs(y - startY)
                // A drag with dx 5 and dy 2 is horizontal but under the threshold, so the parent
                // may still take the gesture.
                if (dx > dy) {
                    //左右滑动,超过8像素时不让父控件拦截
                    parent.requestDisallowInterceptTouchEvent(dx > 8)
                } else {
                    //上下滑动,父控件接收事件
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                //设置父控件是否拦截触摸事件请求
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
}
