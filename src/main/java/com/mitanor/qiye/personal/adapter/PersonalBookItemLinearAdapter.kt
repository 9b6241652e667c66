/*
 * Fills a vertical book row from a Book: cover, title, description, author and tip always, the
 * price only when it has text, and the label only when labelFlag is non-zero.
 */
package com.mitanor.qiye.personal.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.utils.ImageUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.personal.moduleitem.bean.book.Book

class PersonalBookItemLinearAdapter<T> :
    BaseQuickAdapter<Book<T>, BaseViewHolder>(R.layout.item_book_introduce_linear) {
    /**
     * One ImageOptions per adapter, with radius 4 and the same default drawable passed twice,
     * shared by every cover load.
     */
    private val options: ImageOptions

    init {
        options = ImageOptions(
            R.mipmap.brivario_ui_img_default_102_130,
            R.mipmap.brivario_ui_img_default_102_130
        )
        options.setRadius(4)
    }

    override fun convert(helper: BaseViewHolder, item: Book<T>) {
        val iv = helper.getView<ImageView>(R.id.ivCover)
        val url: String? = item.coverUrlV
        ImageUtils.loadImageRadius(iv, url, options)
        helper.setText(com.mitanor.base.R.id.tvTitle, item.title)
        helper.setText(com.brivario.search.R.id.tvDes, item.describe)
        helper.setText(R.id.tvAuthor, item.author)
        helper.setText(2131232305, item.nowPrice)
        helper.setText(2131232272, item.tip)

        val tvAmount: TextView = helper.getView<TextView>(2131232305)
        tvAmount.text = item.nowPrice
        // Visibility is read back from the text just set, so a null or empty nowPrice gives GONE.
        // GONE frees the space the price would take.
        tvAmount.visibility =
            if ((TextUtils.isEmpty(tvAmount.text.toString()))) View.GONE else View.VISIBLE

        val tvLabel: TextView = helper.getView<TextView>(2131232202)
        // Only a labelFlag of exactly 0 hides the label; any other value shows it. The text is set
        // even while the label is hidden.
        tvLabel.visibility = if (item.labelFlag == 0) View.GONE else View.VISIBLE
        tvLabel.text = item.label
    }
}
