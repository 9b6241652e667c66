/*
 * Shows organizations as a single-choice list in which each row's selected state mirrors its
 * isDefault flag.
 */
package com.mitanor.qiye.enterprise.setting.client

import android.view.View
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.qiye.R
import com.mitanor.shukehttp.bean.ChooseOrganizeBean
import com.mitanor.shukeui.utils.clickNoRepeat

class ChooseClientAdapter : BaseQuickAdapter<ChooseOrganizeBean, BaseViewHolder>(R.layout.item_choose_organize) {
    override fun convert(helper: BaseViewHolder, item: ChooseOrganizeBean) {
        val btn = helper.getView<LinearLayout>(R.id.ll)
        // Captured when the row is bound and used by the click handler to index data.
        val curPos = helper.adapterPosition
        val iv = helper.getView<View>(R.id.v)
        iv.isSelected = item.isDefault
        // A click clears every isDefault, sets the clicked row's flag and rebinds all rows. For
        // example, with three items, clicking the second leaves the flags false, true, false.
        btn.clickNoRepeat {
            data.forEach { it.isDefault = false }
            data[curPos].isDefault = true
            notifyDataSetChanged()
        }

        helper.setText(R.id.tv_title, item.companyName)
    }
}
