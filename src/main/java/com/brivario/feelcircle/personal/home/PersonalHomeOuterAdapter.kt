/*
 * Binds each HomeCircleBean to a dated group that holds its own nested list of detail rows. The
 * date is either "今天" alone or a dash-separated string whose third and second parts fill the day
 * and month. Each bind builds a new layout manager and a new PersonalHomeInnerAdapter for the
 * nested RecyclerView, then hands it item.list.
 */
package com.brivario.feelcircle.personal.home

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivario.feelcircle.R
import com.brivario.feelcircle.bean.HomeCircleBean

class PersonalHomeOuterAdapter :
    BaseQuickAdapter<HomeCircleBean, BaseViewHolder>(R.layout.feel_circle_item_home_outer_layout) {

    override fun convert(helper: BaseViewHolder, item: HomeCircleBean) {

        // 年月日
        // 日期为"今天"时不显示月份
        if (item.date == "今天") {
            helper.setText(R.id.tvDay, item.date)
            helper.setVisible(R.id.tvMonth, false)
        } else {
            // A date with fewer than three dash-separated parts sets neither the day nor the month
            // text.
            item.date?.split("-")?.let { list ->
                if (list.size > 2) {
                    helper.setText(R.id.tvDay, list[2])
                    helper.setText(R.id.tvMonth, list[1] + "月")
                }
            }
            helper.setVisible(R.id.tvMonth, true)
        }

        // RcView
        val recyclerView = helper.getView<RecyclerView>(R.id.rvDetailList)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        val adapter = PersonalHomeInnerAdapter()
        recyclerView.adapter = adapter
        // 设置数据
        item.list?.let { adapter.setNewData(it) }


    }

}
