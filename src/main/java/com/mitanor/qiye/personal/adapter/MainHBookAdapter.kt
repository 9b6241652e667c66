/*
 * Fills the last-learn row layout from a Book, showing its title and its vertical cover with
 * radius 4.
 */
package com.mitanor.qiye.personal.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.utils.ImageUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.personal.moduleitem.bean.book.Book

class MainHBookAdapter<T> :
    BaseQuickAdapter<Book<T>, BaseViewHolder>(R.layout.item_main_last_learn) {
    override fun convert(helper: BaseViewHolder, item: Book<T>) {
        helper.setText(com.mitanor.base.R.id.tvTitle, item.title)
        val iv = helper.getView<ImageView>(R.id.ivCover)
        val url: String? = item.coverUrlV
        // A new ImageOptions is made on every bind with the no-argument constructor, unlike the
        // adapters that share one built in init.
        val options = ImageOptions()
        options.setRadius(4)
        ImageUtils.loadImageRadius(iv, url, options)
    }
}
