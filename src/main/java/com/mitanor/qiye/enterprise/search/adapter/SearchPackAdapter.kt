/*
 * Binds each EnterpriseCommonPack to one search-result row of item_enterprise_search_pack: a cover
 * image with rounded corners, then title, summary, speaker line, price, reader count and an
 * optional tag.
 */
package com.mitanor.qiye.enterprise.search.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.utils.ImageUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.enterprise.common.bean.EnterpriseCommonPack
import com.mitanor.shukeui.utils.getImageOption_102_130

class SearchPackAdapter : BaseQuickAdapter<EnterpriseCommonPack, BaseViewHolder>(R.layout.item_enterprise_search_pack) {
    override fun convert(helper: BaseViewHolder, item: EnterpriseCommonPack) {
        ImageUtils.loadImageRadius(
            helper.getView<ImageView>(R.id.ivTitle),
            item.packCover, getImageOption_102_130(4)
        )
        helper.setText(R.id.tvTitle, item.packTitle)
        helper.setText(R.id.tvDes, item.packSummary)
        // A null speakerTitle is replaced by an empty string, leaving the speaker name followed by
        // two spaces.
        helper.setText(R.id.tvName, "${item.packSpeaker}  ${item.speakerTitle ?: ""}")
        helper.setText(R.id.tvPrice, item.showPrice)
        helper.setText(R.id.tvNum, item.readerTotal)
        helper.getView<TextView>(R.id.tvTag).run {
            text = item.tag
            // INVISIBLE rather than GONE keeps the tag's space reserved in the row when tag is
            // null or empty.
            visibility = if(!TextUtils.isEmpty(item.tag)) View.VISIBLE else View.INVISIBLE
        }
    }
}
