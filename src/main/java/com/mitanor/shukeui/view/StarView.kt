/*
 * Rating bar drawn entirely on the canvas. onMeasure sizes it from a fixed star size and gap in
 * dp, onDraw scales the stars to fit the real bounds, and touches map the x position to a count
 * through setCurrentChoose, which clamps it.
 */
package com.mitanor.shukeui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * 星级评分条：一排 starCount 颗星，前 currentChoose 颗点亮。
 * 默认可点击/滑动选择星数；只做展示时由调用方拦截触摸事件。
 */
class StarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density

    /**
     * 星星总数
     */
    var starCount = 5
        set(value) {
            // At least 1, so measuring and drawing never work with a zero star count.
            field = value.coerceAtLeast(1)
            requestLayout()
        }

    /**
     * 点亮的星数，范围 0..starCount
     */
    private var currentChoose = 0

    /**
     * Sizes in dp turned into pixels; at density 2 a star is 28 px and a gap 8 px.
     */
    private val starSize = 14 * density
    private val starGap = 4 * density

    private val onPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FFBE3C") }
    private val offPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#E5E5E5") }
    private val path = Path()

    fun setCurrentChoose(choose: Int) {
        currentChoose = choose.coerceIn(0, starCount)
        invalidate()
    }

    fun getCurrentChoose(): Int = currentChoose

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Five stars at density 2 need 5*28 + 4*8 = 172 px, plus the horizontal padding.
        val w = (starCount * starSize + (starCount - 1) * starGap).toInt() + paddingLeft + paddingRight
        val h = starSize.toInt() + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The star size is the smaller of the content height and each star's share of the width
        // after gaps, so all the stars fit either way.
        val size = min(
            height - paddingTop - paddingBottom.toFloat(),
            (width - paddingLeft - paddingRight - (starCount - 1) * starGap) / starCount
        )
        // Skips drawing when the view leaves no room for stars.
        if (size <= 0f) return
        val radius = size / 2
        val cy = paddingTop + radius
        for (i in 0 until starCount) {
            val cx = paddingLeft + i * (size + starGap) + radius
            buildStar(cx, cy, radius)
            canvas.drawPath(path, if (i < currentChoose) onPaint else offPaint)
        }
    }

    /**
     * 以 (cx, cy) 为中心、外接圆半径 r 的五角星
     */
    private fun buildStar(cx: Float, cy: Float, r: Float) {
        path.reset()
        val inner = r * 0.4f
        for (k in 0 until 10) {
            val radius = if (k % 2 == 0) r else inner
            // Starts at -90 degrees, which points straight up, and steps 36 degrees, alternating
            // outer and inner points for ten vertices.
            val angle = Math.toRadians(-90.0 + k * 36.0)
            val px = cx + (radius * cos(angle)).toFloat()
            val py = cy + (radius * sin(angle)).toFloat()
            if (k == 0) path.moveTo(px, py) else path.lineTo(px, py)
        }
        path.close()
    }

    /**
     * 按触点所在位置选择星数
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                val content = width - paddingLeft - paddingRight
                if (content > 0) {
                    val x = (event.x - paddingLeft).coerceIn(0f, content.toFloat())
                    // With content 200 and 5 stars, x 50 gives 50/200*5 = 1.25, so 2 stars; x 0
                    // gives 1, so touch can't select 0, and the right edge gives 6, clamped to 5.
                    setCurrentChoose((x / content * starCount).toInt() + 1)
                }
                // Calls performClick once per gesture, on release, so click listeners and
                // accessibility see a single click.
                if (event.action == MotionEvent.ACTION_UP) performClick()
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }
}
