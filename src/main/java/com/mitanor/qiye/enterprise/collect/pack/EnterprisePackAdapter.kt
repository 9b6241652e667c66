/*
 * Binds collected pack entries into item_pack_collect rows and opens the pack detail screen when a
 * row is tapped. The base collect adapter calls collectBindItem to fill a row and intent to
 * navigate. Both read the same data list by position and expect each entry to be a
 * CollectContentBean, so any other entry type fails at the cast.
 */
package com.mitanor.qiye.enterprise.collect.pack

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.utils.ImageUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.enterprise.collect.base.EnterpriseBaseCollectAdapter
import com.mitanor.qiye.enterprise.collect.common.CollectContentBean
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukeui.utils.getImageOption_339_153

class EnterprisePackAdapter(val context:Context) : EnterpriseBaseCollectAdapter(R.layout.item_pack_collect) {
    override fun collectBindItem(holder: BaseViewHolder, position: Int) {
        val item :CollectContentBean= data[position] as CollectContentBean
        ImageUtils.loadImage(
            holder.getView<View>(R.id.ivTitle) as ImageView,
            item.coverUrl,
            getImageOption_339_153()

        )
        holder.getView<TextView>(R.id.tvTitle).setText(item.contentTitle)
        holder.getView<TextView>(R.id.tvLabel).setText(item.author)
    }

    override fun intent(position: Int) {
        // If extra is missing or it has no packId, 0 is passed as the pack id.
        IntentUtil.go2PackDetail(context, (data[position] as CollectContentBean).extra?.packId ?: 0)
    }

}
