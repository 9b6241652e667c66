/*
 * Compound row that inflates an icon-and-title layout into itself and lets callers fill both parts
 * in one call.
 */
package com.mitanor.qiye.aliplayer.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.utils.ImageUtils
import com.mitanor.qiye.R

/**
 * Class Function: 播放控制器通用view
 *
 */
class PlayIconTypeView @kotlin.jvm.JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.view_play_icon_type, this)
    }

    /**
     * 图标和标题
     */
    fun setIconText(icon:String="",text: String = "") {
        // Views are looked up again on every call; the image goes through ImageUtils with default
        // ImageOptions.
        ImageUtils.loadImage(findViewById<ImageView>(R.id.ivIcon),icon, ImageOptions())
        findViewById<TextView>(R.id.tvType).text = text
    }
}
