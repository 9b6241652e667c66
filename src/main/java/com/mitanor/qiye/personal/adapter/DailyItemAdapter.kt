/*
 * Shows each Pack's title as a tag and marks one row as selected, with the chosen position held in
 * select.
 */
package com.mitanor.qiye.personal.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.qiye.R
import com.mitanor.qiye.personal.moduleitem.bean.pack.Pack

class DailyItemAdapter<T> :
    BaseQuickAdapter<Pack<T>, BaseViewHolder>(R.layout.item_daily_recommend) {

    /**
     * Starts at 0, so the first row is selected until changed. A value matching no position
     * selects nothing.
     */
    var select: Int = 0
        set(value) {
            field = value
            // Rebinds every row, so both the old and the new selected row refresh their state.
            notifyDataSetChanged()
        }

    private val options: ImageOptions

    init {
        options = ImageOptions(
            R.mipmap.brivario_ui_img_default_102_130,
            R.mipmap.brivario_ui_img_default_102_130
        )
        options.setRadius(4)
    }

    override fun convert(helper: BaseViewHolder, item: Pack<T>) {
        helper.setText(com.brivario.search.R.id.tvTag, item.title)

        // Compared with the absolute adapter position, so callers must set select using that same
        // position.
        helper.itemView.setSelected(select == helper.getAbsoluteAdapterPosition())

    }
}
