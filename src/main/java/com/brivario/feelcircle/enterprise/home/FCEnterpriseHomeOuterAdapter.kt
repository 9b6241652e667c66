/*
 * Binds each HomeCircleBean as a date group: a day/month header above a nested vertical list,
 * whose rows FCEnterpriseHomeInnerAdapter binds.
 */
package com.brivario.feelcircle.enterprise.home

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivario.feelcircle.R
import com.brivario.feelcircle.bean.HomeCircleBean

class FCEnterpriseHomeOuterAdapter :
    BaseQuickAdapter<HomeCircleBean, BaseViewHolder>(R.layout.feel_circle_item_home_outer_layout) {


    override fun convert(helper: BaseViewHolder, item: HomeCircleBean) {
        if (item.date == "今天") {
            helper.setText(R.id.tvDay, item.date)
            helper.setVisible(R.id.tvMonth, false)
        } else {
            // A date with three or more dash-separated parts puts the third part in tvDay and the
            // second plus 月 in tvMonth. With fewer parts, both texts keep their previous values
            // while the month stays visible.
            val split = item.date?.split("-")
            if (split?.size ?: 0 > 2) {
                helper.setText(R.id.tvDay, split?.get(2))
                helper.setText(R.id.tvMonth, "${split?.get(1)}月")
            }
            helper.setVisible(R.id.tvMonth, true)
        }
        val rvDetailList = helper.getView<RecyclerView>(R.id.rvDetailList)
        rvDetailList.layoutManager = LinearLayoutManager(mContext)

        // Each bind creates a fresh layout manager and inner adapter. A null list leaves that
        // adapter empty.
        val innerAdapter = FCEnterpriseHomeInnerAdapter()
        rvDetailList.adapter = innerAdapter
        item.list?.let {
            innerAdapter.setNewData(it)
        }
    }

}
