/*
 * Image view that darkens itself while pressed: it registers itself as its own touch listener,
 * applies a gray multiply filter on press, and resets the filter on release or cancel.
 */
package com.mitanor.shukeui.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.appcompat.widget.AppCompatImageView

class ColorImageView : AppCompatImageView, View.OnTouchListener {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
            super(context, attrs, defStyleAttr) {
        // 设置监听
        setOnTouchListener(this)
    }

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        when (event.action) {
            // 手指压下屏幕
            MotionEvent.ACTION_DOWN -> setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY)
            // 手指离开屏幕
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> setColorFilter(0)
        }
        // Returning false lets the view's normal touch handling, such as clicks, still run after
        // the tint changes.
        return false
    }
}
