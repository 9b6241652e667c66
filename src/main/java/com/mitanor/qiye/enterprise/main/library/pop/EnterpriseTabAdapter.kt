/*
 * Shows each tag as a tab whose selected state mirrors its hasSelect flag.
 */
package com.mitanor.qiye.enterprise.main.library.pop

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.qiye.R
import com.mitanor.qiye.enterprise.main.library.bean.BookTagBean

class EnterpriseTabAdapter :
    BaseQuickAdapter<BookTagBean, BaseViewHolder>(R.layout.item_enterprise_tab) {
    override fun convert(helper: BaseViewHolder, item: BookTagBean) {
        val tvTab = helper.getView<TextView>(R.id.tvTab)
        tvTab.text = item.tagTitle
        tvTab.isSelected = item.hasSelect
    }

    /**
     * Keeps at most one tag selected: it clears every flag, sets the one at position, then
     * redraws. A position at or past the list size returns with nothing changed.
     */
    fun selectItem(position: Int) {
        if (position >= data.size) return
        data.forEach {
            it.hasSelect = false
        }
        data[position].hasSelect = true
        notifyDataSetChanged()
    }
}
