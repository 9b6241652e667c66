package com.mitanor.qiye.enterprise.specialarea.channel.pay

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.qiye.R
import com.mitanor.qiye.enterprise.bean.ChannelCoupeItemBean

class ChannelCoupeAdapter : BaseQuickAdapter<ChannelCoupeItemBean, BaseViewHolder>(R.layout.item_pop_channel_coupon) {
    override fun convert(helper: BaseViewHolder, item: ChannelCoupeItemBean) {
        helper.setText(R.id.tvTitle, item.zoneTitle)
        // Shows expiry time with a prefix label; companyShort is shown below the same way.
        helper.setText(R.id.tvDes, "核销有效期：${item.expireTime}")
        helper.setText(R.id.tvFrom, "来自：${item.companyShort}")
        // Status 20 (used or expired) hides the tick; only a usable coupon (status 1) is enabled, and the chosen one is selected.
        helper.getView<View>(R.id.iv_selected).visibility = if (item.status == 20) View.INVISIBLE else View.VISIBLE
        helper.itemView.isSelected = item.selected
        helper.itemView.isEnabled = item.status == 1
    }
}
