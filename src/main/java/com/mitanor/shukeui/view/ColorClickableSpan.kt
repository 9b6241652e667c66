/*
 * Span that fixes its text colour and removes the underline on every draw; subclasses supply only
 * onClick.
 */
package com.mitanor.shukeui.view

import android.text.TextPaint
import android.text.style.ClickableSpan

/**
 * 可点击的文字片段：固定文字颜色、无下划线，点击处理由子类的 onClick 实现。
 *
 * @param color 文字颜色（颜色值，不是资源 id）
 */
abstract class ColorClickableSpan(private val color: Int) : ClickableSpan() {

    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.isUnderlineText = false
    }
}
