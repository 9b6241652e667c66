/*
 * Renders EnterpriseBook items as rows of item_enterprise_book, showing a rounded cover, title,
 * description, author, publish date and read count. convert fills each recycled row from one item,
 * and all rows share one image option set.
 */
package com.mitanor.qiye.enterprise.common

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.utils.ImageUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.enterprise.bean.EnterpriseBook

class EnterpriseBookAdapter<T> : BaseQuickAdapter<EnterpriseBook<T>, BaseViewHolder>(R.layout.item_enterprise_book) {
    /**
     * Built on first use, then reused for every row; radius 4 rounds the cover corners.
     */
    private val ivOption: ImageOptions by lazy {
        ImageOptions(R.mipmap.brivario_ui_img_default_90_114, R.mipmap.brivario_ui_img_default_90_114).apply {
            radius = 4
        }
    }

    override fun convert(helper: BaseViewHolder, item: EnterpriseBook<T>) {
        ImageUtils.loadImageRadius(helper.getView(R.id.ivTitle), item.imgUrl, ivOption)
        helper.setText(R.id.tvTitle, item.contentTitle)
        helper.setText(R.id.tvDes, item.contentDes)
        helper.setText(R.id.tvLabel, item.author)
        helper.getView<TextView>(R.id.tvDate).apply {
            text = item.publishDate
            // A null or empty date hides the date view, so the row shows no blank gap; a later
            // item with a date makes it visible again.
            visibility = if (item.publishDate.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        helper.setText(R.id.tvFootLabel, item.readCount)
    }
}
