/*
 * Shows one course pack as a grid card. The item layout is inflated into this view once, at
 * construction. setPackValue then sizes the cover and copies a Pack's fields into the inflated
 * views. The cover width is half the screen width after 55dp is taken off, and its height keeps a
 * 160:96 ratio. Each price label hides itself when its text is empty.
 */
package com.mitanor.qiye.personal.moduleitem.recycler.pack.view

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.utils.DensityUtil
import com.mitanor.base.utils.ImageUtils
import com.mitanor.base.utils.ScreenUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.personal.moduleitem.bean.pack.Pack
import kotlinx.android.synthetic.main.item_pack_introduce_grid.view.*

/**
 * 课程包样式介绍
 */
class PackSimpleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    CoordinatorLayout(context, attrs, defStyleAttr) {


    private val options = ImageOptions(R.mipmap.brivario_ui_img_default_90_114,
        R.mipmap.brivario_ui_img_default_90_114).apply {
        setRadius(4)
    }
    // Integer math, e.g. a 1080px screen where 55dp comes to 165px gives (1080 - 165) / 2 = 457.
    private val width = (ScreenUtils.getScreenWidth() - DensityUtil.dip2px(55F)) / 2
    // Continuing the example, 457 * 96 / 160 = 274, so the cover is 457x274 px.
    private val height = width * 96 / 160


    init {
        View.inflate(context, R.layout.item_pack_introduce_grid, this)
    }


    fun <T> setPackValue(value: Pack<T>) {

        // The changed params object is assigned back so the view picks up the new size.
        ivCover.layoutParams.apply {
            this.width = this@PackSimpleView.width
            this.height = this@PackSimpleView.height
        }.run { ivCover.layoutParams = this }

        ImageUtils.loadImageRadius(ivCover, value.coverUrlH, options)
        tvTitle.text = value.title
        tvAuthor.text = value.author
        tvPosition.text = value.position
        tvNumbers.text = value.tip

        tvPrice.text = value.nowPrice
        tvPrice.visibility = if (TextUtils.isEmpty(tvPrice.text.toString())) View.GONE else View.VISIBLE

        // Assigning replaces all paint flags with strike-through alone, so any flag set before is
        // dropped.
        tvOriginalPrice.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        tvOriginalPrice.text = value.originalPrice
        tvOriginalPrice.visibility =
                if (TextUtils.isEmpty(tvOriginalPrice.text.toString())) View.GONE else View.VISIBLE

        // The label shows only when labelFlag is 1; any other value hides it, though its text is
        // still set below.
        tvFree.visibility = if (value.labelFlag == 1) View.VISIBLE else View.GONE
        tvFree.text = value.label
    }


}
