/*
 * Binds each Book to a row of the book recommendation layout; BaseQuickAdapter calls convert for
 * every shown row with that row's Book. Cover, title, recommendation reason and tip are always
 * set. The price, label and price block are shown or hidden depending on the book's fields and the
 * app version.
 */
package com.mitanor.qiye.common.view.group.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isVisible

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.utils.ImageUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.personal.moduleitem.bean.book.Book
import com.mitanor.shukebase.util.AppInfoUtil

class EditRecommendAdapter<T> : BaseQuickAdapter<Book<T>, BaseViewHolder>(R.layout.item_book_introduce_recommend_linear) {

    /**
     * Both image arguments are the same default drawable, and covers are drawn with a corner
     * radius of 4.
     */
    private val options = ImageOptions(R.mipmap.brivario_ui_img_default_102_130, R.mipmap.brivario_ui_img_default_102_130).apply {
        radius = 4
    }

    override fun convert(helper: BaseViewHolder, value: Book<T>) {
        ImageUtils.loadImageRadius(helper.getView<ImageView>(R.id.ivCover), value.coverUrlV, options)
        helper.setText(com.mitanor.base.R.id.tvTitle, value.title)
        helper.setText(com.brivario.search.R.id.tvDes, value.recommendReason)
        helper.setText(R.id.tvLabel, value.tip)
        helper.getView<TextView>(R.id.tvPrice)?.apply {
            text = value.nowPrice
            // Visibility is set after the text, so an empty or null nowPrice hides the price.
            isVisible = !TextUtils.isEmpty(text.toString())
        }
        helper.getView<TextView>(R.id.tvQbIntroduce)?.apply {
            // A labelFlag of 0 hides the label, and any other value shows it.
            isVisible = value.labelFlag != 0
            text = value.label
        }
        helper.getView<View>(R.id.llPrice)?.apply {
            // The price block is hidden whenever AppInfoUtil.isQiYeVersion() is true, whatever the
            // price text above says.
            isVisible = !AppInfoUtil.isQiYeVersion()
        }
    }
}
