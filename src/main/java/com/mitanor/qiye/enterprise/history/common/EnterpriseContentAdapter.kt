/*
 * Renders history rows and opens the matching screen when a row is tapped. historyBindItem copies
 * the display fields prepared by the HistoryContentBean converters into the item_content_history
 * views. intent reads the row's contentType and its kept RecordListBean to choose between the
 * player and the book detail page.
 */
package com.mitanor.qiye.enterprise.history.common

import android.content.Context
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.utils.ImageUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.enterprise.history.base.EnterpriseBaseHistoryAdapter
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukebase.bean.PlayerParameter
import com.mitanor.shukeui.utils.getImageOption_339_153

/**
 * 历史适配器
 */
class EnterpriseContentAdapter(val context: Context) :
    EnterpriseBaseHistoryAdapter(R.layout.item_content_history) {

    override fun historyBindItem(holder: BaseViewHolder, item: HistoryContentBean) {
        //封面
        ImageUtils.loadImage(holder.getView(R.id.ivTitle), item.coverUrl, getImageOption_339_153())
        //类型
        holder.getView<ImageView>(R.id.ivIcon).setImageResource(item.recordTypeIcon)
        //标题
        holder.getView<TextView>(R.id.tvTitle).text = item.contentTitle
        //副标题
        holder.getView<TextView>(R.id.tvSubTitle).text = item.subtitle
        //总进度
        holder.getView<TextView>(R.id.tvPercentage).text = item.percentage
        // The float progress is truncated, so 66.9 shows as 66.
        holder.getView<ProgressBar>(R.id.progress).progress = item.progress.toInt()

    }

    override fun intent(position: Int) {
        // Each item must be a HistoryContentBean, or this cast throws.
        val historyContentBean = data[position] as HistoryContentBean
        when (historyContentBean.contentType) {
            HistoryContentBean.CHANNEL -> {
                // Channel records open their content in the channel's queue (type 5), and fall
                // back to 0 when extra is missing.
                val contentId = historyContentBean.extra?.contentId ?: 0
                val playerParameter = PlayerParameter(contentId, 5)
                // Player view is 2 only when the source record's type equals BOOK (1); a null
                // extra or any other type gives 1.
                val equals = historyContentBean.extra?.contentType?.equals(HistoryContentBean.BOOK) ?: false
                playerParameter.showPlayerView = if (!equals) 1 else 2
                IntentUtil.go2Player(context, playerParameter)
            }
            else -> {
                var contentId = historyContentBean.extra?.contentId ?: 0
                // Parsed as (lockStatus ?: 0) > 0. A positive lock status opens the player with
                // type 1. Zero, a negative value or a missing extra opens book detail, and the id
                // is 0 when extra is null.
                if (historyContentBean.extra?.lockStatus ?: 0 > 0) {
                    val playerParameter = PlayerParameter(contentId, 1)
                    val equals = historyContentBean.extra?.contentType?.equals(HistoryContentBean.BOOK) ?: false
                    playerParameter.showPlayerView = if (!equals) 1 else 2
                    IntentUtil.go2Player(context, playerParameter)
                }else {
                    IntentUtil.go2BookDetail(context, contentId)
                }
            }
        }
    }
}
