/*
 * A compound view that shows a title and a subtitle from an inflated layout. Text can come from a
 * styled XML attribute when the view is inflated, or later from setTitleDes and setSubTitleDes.
 */
package com.mitanor.shukeui.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.mitanor.shukeui.R

/**
 * title+subtitle
 */
class SubTitleView : LinearLayout {

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.brivario_ui_subtitle_view, this)
        // A null context skips attribute reading and leaves the layout's own text in place.
        val typeArray = context?.obtainStyledAttributes(attrs, R.styleable.brivario_ui_SubTitleView)
        // The text is only replaced when the attribute is actually set in XML.
        if (typeArray != null && typeArray.hasValue(R.styleable.brivario_ui_SubTitleView_brivario_ui_subtitle)) {
            findViewById<TextView>(R.id.tvTitle).text =
                typeArray.getText(R.styleable.brivario_ui_SubTitleView_brivario_ui_subtitle)
        }
        if (typeArray != null && typeArray.hasValue(R.styleable.brivario_ui_SubTitleView_brivario_ui_subtitle)) {
            findViewById<AppCompatTextView>(R.id.tvSubTitle).text =
                typeArray.getText(R.styleable.brivario_ui_SubTitleView_brivario_ui_subtitle)
        }
        // The array is recycled only after both reads, because it must not be read once recycled.
        typeArray?.recycle()
    }

    fun setTitleDes(titleDes: String?) {
        findViewById<TextView>(R.id.tvTitle).text = titleDes
    }

    fun setSubTitleDes(subTitleDes: String?) {
        findViewById<AppCompatTextView>(R.id.tvSubTitle).run {
            // A null or empty subtitle becomes INVISIBLE rather than GONE, so it keeps its space
            // and the row does not shift.
            visibility = if (TextUtils.isEmpty(subTitleDes)) View.INVISIBLE else View.VISIBLE
        }
        findViewById<AppCompatTextView>(R.id.tvSubTitle).text = subTitleDes

    }
}
