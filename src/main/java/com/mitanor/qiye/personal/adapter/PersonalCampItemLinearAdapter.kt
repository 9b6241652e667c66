/*
 * Fills a camp card from a Pack: wide cover, title, enroll label, current price and struck-through
 * original price. Each price is hidden on its own when it has no text, so a row may show either
 * one, both or neither.
 */
package com.mitanor.qiye.personal.adapter

import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.utils.ImageUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.personal.moduleitem.bean.pack.Pack

class PersonalCampItemLinearAdapter<T> :
    BaseQuickAdapter<Pack<T>, BaseViewHolder>(R.layout.item_pack_camp) {
    /**
     * Uses a different default drawable from the book adapters for the wide cover, with the same
     * radius 4. It is built once and shared across binds.
     */
    private val options: ImageOptions

    init {
        options = ImageOptions(
            R.mipmap.brivario_ui_img_default_339_153,
            R.mipmap.brivario_ui_img_default_339_153
        )
        options.setRadius(4)
    }

    override fun convert(helper: BaseViewHolder, item: Pack<T>) {
        val iv = helper.getView<ImageView>(com.brivario.search.R.id.ivTitle)
        // Loads the horizontal cover URL, whereas the other adapters here load the vertical one.
        val url: String? = item.coverUrlH
        ImageUtils.loadImageRadius(iv, url, options)
        helper.setText(com.mitanor.base.R.id.tvTitle, item.title)
        helper.setText(R.id.tvEnrollLabel, item.enrollLabel)

        val tvAmount: TextView = helper.getView<TextView>(R.id.tvAmount)
        tvAmount.text = item.nowPrice
        tvAmount.visibility =
            if ((TextUtils.isEmpty(tvAmount.text.toString()))) View.GONE else View.VISIBLE

        val tvOriginAmount: TextView = helper.getView<TextView>(R.id.tvOriginAmount)
        // Assignment replaces every paint flag the view had, leaving strike-through as the only
        // one. It runs on each bind, so recycled rows keep the strike.
        tvOriginAmount.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        tvOriginAmount.text = item.originalPrice
        // A null or empty originalPrice gives GONE, independent of whether the current price is
        // shown.
        tvOriginAmount.visibility =
            if ((TextUtils.isEmpty(tvOriginAmount.text.toString()))) View.GONE else View.VISIBLE
    }
}
