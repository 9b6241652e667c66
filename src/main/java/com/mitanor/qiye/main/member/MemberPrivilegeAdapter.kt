/*
 * Binds each PrivilegeBean from MemberPrivilege onto an item_member_privilege row, setting the
 * icon resource and the title and description text.
 */
package com.mitanor.qiye.main.member

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.qiye.R

class MemberPrivilegeAdapter : BaseQuickAdapter<PrivilegeBean, BaseViewHolder>(R.layout.item_member_privilege) {

    /**
     * Rows are recycled by BaseQuickAdapter, and all three views are set on every bind, so no
     * value from an earlier item stays behind.
     */
    override fun convert(helper: BaseViewHolder, item: PrivilegeBean) {
        helper.getView<ImageView>(R.id.ivIcon).setImageResource( item.icon)
        helper.setText(R.id.tvTitle,item.title)
        helper.setText(R.id.tvDes,item.des)
    }


}
