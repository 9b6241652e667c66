/*
 * Renders EnterprisePack items as rows of item_enterprise_pack. Each row shows a cover, a free
 * badge, title, description, author line, class hours, price, date and an optional type icon.
 * convert sets every view on each call, so a recycled row never keeps values from the item it
 * showed before.
 */
package com.mitanor.qiye.enterprise.common

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.utils.ImageUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.enterprise.bean.EnterprisePack

class EnterprisePackAdapter<T : Any?> :
    BaseQuickAdapter<EnterprisePack<T>, BaseViewHolder>(R.layout.item_enterprise_pack) {
    private val ivOption: ImageOptions by lazy {
        ImageOptions(R.mipmap.brivario_ui_img_default_90_114, R.mipmap.brivario_ui_img_default_90_114)
    }

    override fun convert(helper: BaseViewHolder, item: EnterprisePack<T>) {
        ImageUtils.loadImageRadius(
            helper.getView(R.id.ivTitle),
            item.imgUrl, ivOption
        )
        // The visibility of vFree follows isFree.
        helper.setGone(R.id.vFree, item.isFree)

        helper.setText(R.id.tvTitle, item.packTitle)
        helper.setText(R.id.tvDes, item.packDes)

        // For example, author "A" with a null authorTitle gives "A  ", keeping the two trailing
        // spaces.
        helper.setText(R.id.tvLabel, item.author + "  " + (item.authorTitle ?: ""))
        helper.setText(R.id.tvClassHour, item.classHour)
        helper.setText(R.id.tvPrice, item.packPrice)
        helper.setText(R.id.tvDate, item.publishData)
        helper.getView<ImageView>(R.id.ivPackTypeIcon).apply {
            // packTypeIcon is a drawable resource id. When it is absent, the icon is set to GONE
            // rather than left showing a previous row's image.
            if (item.packTypeIcon != null) {
                visibility = View.VISIBLE
                setImageResource(item.packTypeIcon!!)
            } else {
                visibility = View.GONE
            }
        }
    }
}
