/*
 * Binds each notice string to an item_member_notice row and puts a one-based number in front of
 * it, taken from the row's position in the list.
 */
package com.mitanor.qiye.main.member

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.qiye.R

/**
 * 会员须知：one numbered line per notice, in the order of MemberPrivilege.memberNotice3.
 */
class MemberNoticeAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_member_notice) {

    override fun convert(helper: BaseViewHolder, item: String) {
        // layoutPosition starts at 0, so the first row reads "1." and the fifth reads "5.".
        helper.setText(R.id.tvIndex, "${helper.layoutPosition + 1}.")
        helper.setText(R.id.tvNotice, item)
    }
}
