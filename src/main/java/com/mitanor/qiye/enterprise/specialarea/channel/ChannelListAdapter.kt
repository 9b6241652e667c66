/*
 * Fills each item_channel row from a ChannelItemBean. It loads the cover with rounded corners and
 * fills the title, summary and period text. It also sets a status label. Status 1 shows an
 * activated label in the selected state, status 2 shows an expired label unselected, and any other
 * status hides the label but keeps its space.
 */
package com.mitanor.qiye.enterprise.specialarea.channel

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.utils.ImageUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.enterprise.bean.ChannelItemBean

class ChannelListAdapter : BaseQuickAdapter<ChannelItemBean, BaseViewHolder>(R.layout.item_channel) {

    /**
     * The options are built once on first bind and shared by every row.
     */
    private val ivOption by lazy {
        ImageOptions(R.mipmap.default_circle, R.mipmap.default_circle).apply {
            setRadius(4)
        }
    }

    override fun convert(helper: BaseViewHolder, item: ChannelItemBean) {

        val ivCover = helper.getView<ImageView>(R.id.ivCover)
        ImageUtils.loadImageRadius(ivCover, item.cover, ivOption)

        helper.setText(R.id.tvTitle, item.title)
        helper.setText(R.id.tvContent, item.summary)
        helper.setText(R.id.tvDate, item.period)

        val tvContent = helper.getView<TextView>(R.id.tvState)
        // Rows are reused, so the label is made visible again before the status check. Otherwise a
        // row that last showed an unknown status would stay hidden.
        tvContent.visibility = View.VISIBLE

        when(item.status) {
            1 -> {
                tvContent.isSelected = true
                tvContent.text = "已激活"
            }
            2 -> {
                tvContent.isSelected = false
                tvContent.text = "已到期"
            }
            else -> {
                // INVISIBLE rather than GONE keeps the row layout the same height and position.
                tvContent.visibility = View.INVISIBLE
            }
        }
    }
}
