/*
 * Adapter for item_ppt rows that binds each PPTInfo by loading its pptThumbUrl into the avatar
 * ImageView with a fresh ImageOptions; the full pptUrl is not used here.
 */
package com.mitanor.qiye.aliplayer.ui.fragment

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.utils.ImageUtils
import com.mitanor.qiye.R
import com.mitanor.shukehttp.bean.PPTInfo

class PPTItemAdapter :
    BaseQuickAdapter<PPTInfo, BaseViewHolder>(R.layout.item_ppt) {
    override fun convert(helper: BaseViewHolder, item: PPTInfo) {
        ImageUtils.loadImage(
            helper.getView<ImageView>(R.id.avatar),
            item.pptThumbUrl,
            ImageOptions()
        )

    }
}
