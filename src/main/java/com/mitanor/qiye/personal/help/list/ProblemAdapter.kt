/*
 * Binds each ProblemBean to one item_problem row, showing its article title in tvTitle.
 */
package com.mitanor.qiye.personal.help.list

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.qiye.R
import com.mitanor.qiye.personal.bean.ProblemBean

class ProblemAdapter : BaseQuickAdapter<ProblemBean, BaseViewHolder>(R.layout.item_problem) {

    /**
     * No other ProblemBean field is shown in the row.
     */
    override fun convert(helper: BaseViewHolder, item: ProblemBean) {
        helper.setText(R.id.tvTitle, item.articleTitle)
    }
}
