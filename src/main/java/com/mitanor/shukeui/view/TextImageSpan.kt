/*
 * ImageSpan that reports line metrics and draws its drawable centred on the text's midline rather
 * than on its baseline.
 */
package com.mitanor.shukeui.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * 与文字垂直居中对齐的图片 span（ImageSpan 默认按基线对齐）。
 * drawable 需先 setBounds 设定显示大小。
 */
class TextImageSpan(drawable: Drawable) : ImageSpan(drawable) {

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val rect = drawable.bounds
        if (fm != null) {
            val pfm = paint.fontMetricsInt
            val fontHeight = pfm.descent - pfm.ascent
            val drawableHeight = rect.height()
            // 图片比文字高时撑开行高，并保持以文字中线为中心
            if (drawableHeight > fontHeight) {
                // Ascent -30 and descent 10 give a font height of 40 and a centre of -10; a 60 px
                // image then sets ascent -40 and descent 20.
                val centerY = pfm.ascent + fontHeight / 2
                fm.ascent = centerY - drawableHeight / 2
                fm.top = fm.ascent
                fm.descent = centerY + drawableHeight / 2
                fm.bottom = fm.descent
            } else {
                fm.ascent = pfm.ascent
                fm.top = pfm.top
                fm.descent = pfm.descent
                fm.bottom = pfm.bottom
            }
        }
        // The width is bounds.right, which equals the drawable's width when its bounds start at 0.
        return rect.right
    }

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val d = drawable
        val fm = paint.fontMetricsInt
        // 文字中线 = 基线 y + (ascent + descent) / 2
        val transY = y + (fm.descent + fm.ascent) / 2 - d.bounds.height() / 2
        canvas.save()
        canvas.translate(x, transY.toFloat())
        d.draw(canvas)
        canvas.restore()
    }
}
