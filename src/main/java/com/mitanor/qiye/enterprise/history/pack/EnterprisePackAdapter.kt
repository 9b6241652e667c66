/*
 * Binds pack history records into item_pack_history rows and decides where a tapped row leads. It
 * overrides two hooks of EnterpriseBaseHistoryAdapter: historyBindItem fills each row from a
 * HistoryContentBean, and intent reads the record at a position in the adapter's data list. From
 * that record's extra fields, intent opens either the player or the pack detail screen.
 */
package com.mitanor.qiye.enterprise.history.pack

import android.content.Context
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.utils.ImageUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.enterprise.history.base.EnterpriseBaseHistoryAdapter
import com.mitanor.qiye.enterprise.history.common.HistoryContentBean
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukebase.bean.PlayerParameter
import com.mitanor.shukeui.utils.getImageOption_339_153

class EnterprisePackAdapter(val context: Context) :
    EnterpriseBaseHistoryAdapter(R.layout.item_pack_history) {
    override fun historyBindItem(holder: BaseViewHolder, item: HistoryContentBean) {
        ImageUtils.loadImage(
            holder.getView<ImageView>(com.brivario.search.R.id.ivTitle),
            item.coverUrl,
            getImageOption_339_153()
        )
        holder.getView<ImageView>(com.brivario.search.R.id.ivIcon).setImageResource(item.recordTypeIcon)
        holder.getView<TextView>(com.mitanor.base.R.id.tvTitle).setText(item.contentTitle)
        holder.getView<TextView>(com.brivario.search.R.id.tvSubTitle).setText(item.subtitle)
        holder.getView<TextView>(R.id.tvPercentage).setText(item.percentage)
        // The ProgressBar takes an Int, so the item's progress is passed through toInt().
        holder.getView<ProgressBar>(R.id.progress).progress = item.progress.toInt()
    }

    override fun intent(position: Int) {
        // The position must be within the data list, or the index lookup throws.
        val historyContentBean = data[position]
        // A missing extra or field becomes 0. A record without extra therefore has lockStatus 0
        // and goes to the pack detail page with packId 0.
        val contentId = historyContentBean.extra?.contentId ?: 0
        val packId =  historyContentBean.extra?.packId ?: 0
        val lockStatus = historyContentBean.extra?.lockStatus ?: 0
        // A positive lock status opens the player directly, otherwise the pack detail page
        if (lockStatus > 0) {
            val playerParameter = PlayerParameter(contentId, 2)
            IntentUtil.go2Player(context, playerParameter)
        } else {
            IntentUtil.go2PackDetail(context, packId)
        }
    }
}
