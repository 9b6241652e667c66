/*
 * Binds one group's entries, each a time and a detail line. The isFirst flag, fixed at
 * construction, gives theme-colored text to the first group and a grey text color to the rest.
 */
package com.mitanor.qiye.enterprise.learningrecord.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.utils.UIUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.enterprise.learningrecord.bean.LearningDetailListBean
import com.mitanor.shukeui.utils.getThemeColor

/**
 * @ Description：学习记录内层
 */
class RecordInnerAdapter(private val isFirst: Boolean) : BaseQuickAdapter<LearningDetailListBean, BaseViewHolder>(R.layout.item_record_detail_inner) {


    override fun convert(helper: BaseViewHolder, item: LearningDetailListBean) {
        // Both branches set both colors, so every row's look follows isFirst alone and a reused
        // holder carries no old color.
        if (isFirst) {
            helper.setTextColor(
                R.id.tvTime, getThemeColor(
                    mContext,
                    R.attr.colorTxtPrimary
                )
            )
            helper.setTextColor(
                R.id.tvContent, getThemeColor(
                    mContext,
                    R.attr.colorTxtPrimary
                )
            )
        } else {
            helper.setTextColor(R.id.tvTime, UIUtils.getColor(R.color.brivario_ui_text_2))
            helper.setTextColor(R.id.tvContent, UIUtils.getColor(R.color.brivario_ui_text_2))
        }

        // TextUtils.isEmpty treats null and empty alike, so a field is only written when it has
        // content.
        if (!TextUtils.isEmpty(item.time)) {
            helper.setText(R.id.tvTime, item.time)
        }
        if (!TextUtils.isEmpty(item.detailRecord)) {
            helper.setText(R.id.tvContent, item.detailRecord)
        }

    }
}
