/*
 * Binds each VerifyState row's title and description and marks the row at selectIndex as selected.
 * On the selected row, and only if it is mode 3, it shows tvCheck, whose taps go to checkClick.
 * Setting selectIndex redraws every row.
 */
package com.mitanor.qiye.enterprise.invite

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.qiye.R
import com.mitanor.qiye.enterprise.bean.VerifyState
import com.mitanor.shukeui.utils.clickNoRepeat

class VerifyStateAdapter :
    BaseQuickAdapter<VerifyState, BaseViewHolder>(R.layout.item_verify_state) {

    var checkClick: ((VerifyState) -> Unit)? = null
    /**
     * -1 matches no adapter position, so no row is selected.
     */
    var selectIndex = -1
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun convert(helper: BaseViewHolder, item: VerifyState) {
        val ivCheck = helper.getView<View>(R.id.ivCheck)
        helper.setText(R.id.tvTitle, item.title)
        helper.setText(R.id.tvDes, item.des)
        helper.itemView.isSelected = selectIndex == helper.absoluteAdapterPosition
        val tvCheck = helper.getView<TextView>(R.id.tvCheck)
        if (helper.itemView.isSelected && item.checkType == 3) {
            tvCheck.visibility = View.VISIBLE
            // The listener is set again on every bind, so it always reports the item currently
            // bound to this holder.
            tvCheck.clickNoRepeat {
                checkClick?.invoke(item)
            }
        } else {
            tvCheck.visibility = View.GONE
        }
    }

}
