/*
 * Binds book tags to item_tab rows and keeps at most one tag highlighted through each bean's
 * hasSelect flag.
 */
package com.mitanor.qiye.personal.main.book

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.qiye.R
import com.mitanor.qiye.enterprise.main.library.bean.BookTagBean

class PersonalTabAdapter : BaseQuickAdapter<BookTagBean, BaseViewHolder>(R.layout.item_tab) {
    override fun convert(helper: BaseViewHolder, item: BookTagBean) {
        helper.getView<TextView>(R.id.tvTab).also {
            it.text = item.tagTitle
            it.isSelected = item.hasSelect
        }
    }

    fun selectItem(position: Int) {
        // Out-of-range positions, including any position on an empty list, leave all flags
        // untouched.
        if (position < 0 || position >= mData.size) return
        for (bean in mData) {
            bean.hasSelect = false
        }
        // For example, with three tags, selectItem(1) leaves the flags as false, true, false.
        mData[position].hasSelect = true
        // A full refresh redraws both the previously highlighted row and the new one.
        notifyDataSetChanged()
    }
}
