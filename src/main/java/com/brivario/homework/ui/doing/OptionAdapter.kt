package com.brivario.homework.ui.doing

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.shukeui.utils.clickNoRepeat
import com.brivario.homework.R
import com.brivario.homework.bean.OptionBean

/**
 * function: 单选或者多选
 *
 */
class OptionAdapter(private val type: Int) :
    BaseQuickAdapter<OptionBean, BaseViewHolder>(R.layout.hw_item_option) {
    /**
     * Shows the options as rows and toggles them on click. Type 1 means single choice and any
     * other value means multiple choice. The selection is stored in each OptionBean's isSelect
     * field, which the click handlers change before the whole list is redrawn.
     */
    override fun convert(helper: BaseViewHolder, item: OptionBean) {
        helper.getView<TextView>(R.id.tvOption).let {
            it.text = item.resultTitle
            it.isSelected = item.isSelect
            it.clickNoRepeat(100) {
                if (type == 1) {
                    singleChoose(helper, item)
                } else {
                    multipleChoose(helper, item)
                }
                // The whole list is refreshed because a single-choice click can clear other rows.
                notifyDataSetChanged()
            }

        }

    }

    private fun singleChoose(helper: BaseViewHolder, item: OptionBean) {
        // Tapping the option that is already selected does nothing, so a single choice cannot be
        // cleared.
        if (item.isSelect) {
            return
        }
        data.forEach {
            it.isSelect = false
        }
        data[helper.absoluteAdapterPosition].isSelect = true
    }

    private fun multipleChoose(helper: BaseViewHolder, item: OptionBean) {
        data[helper.absoluteAdapterPosition].isSelect = !item.isSelect
    }
}
