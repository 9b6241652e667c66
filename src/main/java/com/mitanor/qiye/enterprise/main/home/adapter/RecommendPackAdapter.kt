/*
 * Binds one EnterpriseCommonPack to each row of the item_enterprise_recommend_pack layout.
 * BaseQuickAdapter inflates the row and calls convert for each position, which loads the cover
 * image and fills the title, summary, speaker and lesson-count texts.
 */
package com.mitanor.qiye.enterprise.main.home.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.utils.ImageUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.enterprise.common.bean.EnterpriseCommonPack
import com.mitanor.shukeui.utils.getImageOption_102_130

class RecommendPackAdapter :
    BaseQuickAdapter<EnterpriseCommonPack, BaseViewHolder>(R.layout.item_enterprise_recommend_pack) {

    override fun convert(helper: BaseViewHolder, item: EnterpriseCommonPack) {
        val ivTitle = helper.getView<ImageView>(R.id.ivTitle)
        ImageUtils.loadImageRadius(ivTitle, item.packCover, getImageOption_102_130(4))
        helper.setText(R.id.tvTitle, item.packTitle)
        helper.setText(R.id.tvDes, item.packSummary)
        // A null speakerTitle becomes an empty string, so the speaker name is then followed by two
        // trailing spaces.
        helper.setText(R.id.tvSpeaker, "${item.packSpeaker}  ${item.speakerTitle ?: ""}")
        helper.setText(R.id.tvClassHour, "共${item.packAmount}课时")
    }

}
