/*
 * A LinearLayout that inflates module_view_channel into itself when constructed, so that layout's
 * views become its children.
 */
package com.mitanor.qiye.common.fragment.recommand

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.mitanor.qiye.R

//频道视图
class ChannelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        inflate(context, R.layout.module_view_channel, this)
    }
}
