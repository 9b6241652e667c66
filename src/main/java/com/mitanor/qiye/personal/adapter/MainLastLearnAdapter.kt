/*
 * Fills the same last-learn row layout as MainHBookAdapter, but from a Pack, and adds a tag label
 * shown only when the tag has text.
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
import com.mitanor.qiye.personal.moduleitem.bean.pack.Pack

class MainLastLearnAdapter<T> :
    BaseQuickAdapter<Pack<T>, BaseViewHolder>(R.layout.item_main_last_learn) {
    override fun convert(helper: BaseViewHolder, item: Pack<T>) {
        val tag=helper.getView<TextView>(R.id.tvLabel)
        tag.text=item.tag
        // TextUtils.isEmpty is true for both null and "", so either hides the label. INVISIBLE
        // keeps its space, so titles line up across rows.
        tag.visibility=if(TextUtils.isEmpty(item.tag)) View.INVISIBLE else View.VISIBLE
        helper.setText(com.mitanor.base.R.id.tvTitle, item.title)
        val iv = helper.getView<ImageView>(R.id.ivCover)
        val url: String? = item.coverUrlV
        // A new ImageOptions is made on every bind rather than held as a field.
        val options = ImageOptions()
        options.setRadius(4)
        ImageUtils.loadImageRadius(iv, url, options)
    }
}
