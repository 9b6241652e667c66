/*
 * Binds each Pack item into one row of the item_pack_introduce_linear layout. The list base class
 * calls convert once per visible row, and each call fills the cover, texts, prices, tag and label
 * from that item. One ImageOptions instance is built with the adapter and shared by every cover
 * load. Because rows are recycled, every view whose visibility changes is set in both directions
 * on each call, so a row never keeps the state of an earlier item.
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

class PersonalPackItemLinearAdapter<T> : BaseQuickAdapter<Pack<T>, BaseViewHolder>(R.layout.item_pack_introduce_linear) {
    /**
     * The same default drawable is passed for both image slots, so any cover that is missing or
     * still loading shows that one placeholder.
     */
    private val options: ImageOptions = ImageOptions(
        R.mipmap.brivario_ui_img_default_102_130,
        R.mipmap.brivario_ui_img_default_102_130
    )

    /**
     * The radius is set once here, not in convert, so every row's cover uses the same 4-unit
     * rounding.
     */
    init {
        options.setRadius(4)
    }

    override fun convert(helper: BaseViewHolder, item: Pack<T>) {
        ImageUtils.loadImageRadius(
            helper.getView<ImageView>(R.id.ivCover),
            item.coverUrlV, options
        )
        helper.setText(R.id.tvTitle, item.title)
        helper.setText(R.id.tvDes, item.describe)
        helper.setText(R.id.tvAuthor, item.author)
        helper.setText(R.id.tvPositionDes, item.position)
        helper.getView<TextView>(R.id.tvNewPrice).also {
            it.text = item.nowPrice
            // Visibility is read back from the view's text after assignment, so a null or empty
            // nowPrice hides the price. For example, "" gives GONE and "9.9" gives VISIBLE.
            it.visibility = if (TextUtils.isEmpty(
                    it.text.toString()
                )
            ) View.GONE else View.VISIBLE
        }
        helper.getView<TextView>(
            R.id.tvOldPrice
        ).also {
            // This gives the old price a strike-through so it reads as replaced by tvNewPrice.
            it.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
            it.text = item.originalPrice
            it.visibility = if (TextUtils.isEmpty(
                    it.text.toString()
                )
            ) View.GONE else View.VISIBLE
        }

        helper.setText(R.id.tvValue, item.tip)

        helper.getView<TextView>(
            R.id.tvTag
        ).also {
            it.text = item.tag
            // INVISIBLE is used instead of GONE, so the tag keeps its space and the row layout
            // does not shift when showTag is false or the tag is empty.
            it.visibility = if (item.showTag && !TextUtils.isEmpty(item.tag)
            ) View.VISIBLE else View.INVISIBLE
        }

        helper.getView<TextView>(
            R.id.ivLabel
        ).also {
            it.text = item.label
            // Any non-zero labelFlag shows the label, even when the label text is empty. A flag of
            // 0 removes the label from the layout.
            it.visibility = if (item.labelFlag != 0) View.VISIBLE else View.GONE
        }
    }
}
