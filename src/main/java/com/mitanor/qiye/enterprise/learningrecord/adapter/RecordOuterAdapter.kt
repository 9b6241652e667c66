/*
 * Shows learning records grouped by date, and each row nests a RecyclerView with its own
 * RecordInnerAdapter. Row 0 is highlighted: its date and empty-state text use the theme color,
 * rlFirst is shown, imgCircle is hidden, and its inner adapter is built with isFirst true. All
 * other rows get grey text, show the circle and use isFirst false.
 */
package com.mitanor.qiye.enterprise.learningrecord.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.utils.UIUtils
import com.mitanor.base.utils.isListEmpty
import com.mitanor.qiye.R
import com.mitanor.qiye.enterprise.learningrecord.bean.LearningRecordListBean
import com.mitanor.shukeui.utils.getThemeColor

/**
 * @ Description：学习记录外层adapter
 */
class RecordOuterAdapter : BaseQuickAdapter<LearningRecordListBean, BaseViewHolder>(R.layout.item_record_detail_outside) {


    override fun convert(helper: BaseViewHolder, item: LearningRecordListBean) {
        val innerAdapter: RecordInnerAdapter
        // Each branch sets every color and visibility it touches, because a holder that once
        // showed row 0 can be rebound to a later row.
        if (helper.adapterPosition == 0) {
            helper.setTextColor(
                com.brivario.search.R.id.tvDate,
                getThemeColor(
                    mContext,
                    R.attr.colorTxtPrimary
                )
            )
            helper.setTextColor(
                R.id.tvNoGrowth,
                getThemeColor(
                    mContext,
                    R.attr.colorTxtPrimary
                )
            )
            helper.getView<RelativeLayout>(R.id.rlFirst).visibility = View.VISIBLE
            helper.getView<ImageView>(R.id.imgCircle).visibility = View.INVISIBLE
            innerAdapter = RecordInnerAdapter(true)
        } else {
            helper.setTextColor(com.brivario.search.R.id.tvDate, UIUtils.getColor(R.color.brivario_ui_text_2))
            helper.setTextColor(R.id.tvNoGrowth, UIUtils.getColor(R.color.brivario_ui_text_2))
            helper.getView<RelativeLayout>(R.id.rlFirst).visibility = View.INVISIBLE
            helper.getView<ImageView>(R.id.imgCircle).visibility = View.VISIBLE
            innerAdapter = RecordInnerAdapter(false)
        }

        helper.setText(com.brivario.search.R.id.tvDate, item.learningDate)
        // In this library, setGone's boolean means visible, so tvNoGrowth shows only when
        // isListEmpty reports the day's records as empty.
        helper.setGone(R.id.tvNoGrowth, isListEmpty(item.learningRecords))

        val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
        // A fresh layout manager and inner adapter are attached on every bind, so the inner
        // isFirst always matches the current position.
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = innerAdapter
        innerAdapter.setNewData(item.learningRecords)
    }
}
