/*
 * Binds each PacklistBean to one item_packlist row, showing its image with rounded corners, its
 * title and its summary.
 */
package com.mitanor.qiye.common.activity.packlist

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.utils.ImageUtils
import com.mitanor.qiye.R
import com.mitanor.shukehttp.bean.PacklistBean

class PacklistAdapter : BaseQuickAdapter<PacklistBean, BaseViewHolder>(R.layout.item_packlist) {

    /**
     * One options object with radius 4 is shared by every image this adapter loads.
     */
    private val options = ImageOptions().apply {
        setRadius(4)
    }

    override fun convert(helper: BaseViewHolder, it: PacklistBean) {
        ImageUtils.loadImageRadius(helper.getView(R.id.ivAvatar), it.packListImage, options)
        helper.setText(R.id.tvTitle, it.packListTitle)
        helper.setText(R.id.tvDes, it.packListSummary)
    }
}
