/*
 * Edit text whose clear icon in the end slot is recomputed on every text change and every focus
 * change, and is shown only while the field is focused and holds text; releasing a touch over the
 * icon empties the field. Only slot 2 is swapped, and the other compound drawables are kept.
 */
package com.mitanor.shukeui.view

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

import com.mitanor.shukeui.R

/**
 * 带清除按钮的输入框：获得焦点且有内容时右侧显示清除图标，点击图标清空内容；
 * setTextLength 可限制最大字数。
 */
class ClearEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * 布局里 drawableEnd / drawableRight 给了图就用它，否则用默认清除图标
     */
    private val clearDrawable: Drawable? =
        (compoundDrawablesRelative[2] ?: compoundDrawables[2]
        ?: ContextCompat.getDrawable(context, R.drawable.brivario_ui_edit_clear))?.also {
            // setCompoundDrawables draws with the drawable's own bounds, so without these the icon
            // would have zero size.
            it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
        }

    init {
        // Hides the icon from the start; it appears only once the field is focused and holds text.
        setClearIconVisible(false)
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The hasFocus check keeps a setText on an unfocused field from showing the icon.
                setClearIconVisible(hasFocus() && !s.isNullOrEmpty())
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        setClearIconVisible(focused && !text.isNullOrEmpty())
    }

    /**
     * 抬起的位置落在清除图标上时清空内容
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val icon = compoundDrawables[2]
        if (icon != null && event.action == MotionEvent.ACTION_UP) {
            // The hit area lies between the icon's left edge and the right padding: width 300,
            // paddingRight 10 and a 40 px icon with no drawable padding give x from 250 to 290.
            val touchable = event.x > width - totalPaddingRight && event.x < width - paddingRight
            if (touchable) {
                setText("")
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * 限制最多输入 length 个字符，保留其它已设置的过滤器
     */
    fun setTextLength(length: Int) {
        // Drops any earlier LengthFilter so repeated calls replace the limit instead of stacking;
        // calling with 20 and then 10 leaves only 10.
        val others = filters.filterNot { it is InputFilter.LengthFilter }
        filters = (others + InputFilter.LengthFilter(length)).toTypedArray()
    }

    private fun setClearIconVisible(visible: Boolean) {
        // clearDrawable 在父类构造期间还未初始化，此时可能为 null
        val current = compoundDrawables
        setCompoundDrawables(current[0], current[1], if (visible) clearDrawable else null, current[3])
    }
}
