/*
 * Draws one ColumnView bar per LearningPointBean. The bar's fraction is the item's point over the
 * largest point in the adapter's data, and its label is the point divided by 60. The last row gets
 * the theme color and every other row a fixed one.
 */
package com.mitanor.qiye.enterprise.learningrecord.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.utils.DeprecatedUtil
import com.mitanor.qiye.R
import com.mitanor.qiye.enterprise.learningrecord.bean.LearningPointBean
import com.mitanor.qiye.view.ColumnView
import com.mitanor.shukeui.utils.getThemeColor

/**
 * @ Description：学习时长
 */
class ReadTimeAdapter : BaseQuickAdapter<LearningPointBean, BaseViewHolder>(R.layout.item_record_column) {


    override fun convert(helper: BaseViewHolder, item: LearningPointBean) {
        //最高学习时间
        val maxTime = getMaxTime()
        val percent: Float
        // Guards the all-zero case, where 0/0 would give NaN; with points 30, 120 and 60 the max
        // is 120, so the 60 item gets 0.5.
        percent = if (item.point == 0 && maxTime == 0) {
            0f
        } else {
            item.point.toFloat() / maxTime.toFloat()
        }
        //获取颜色值
        val color: Int =
            if (helper.adapterPosition == itemCount - 1) {
                //今天 主题色
                getThemeColor(this.mContext, R.attr.colorTxtPrimary)
            } else {
                //非当天 固定色
                DeprecatedUtil.getColor(mContext, R.color.lineBack)
            }

        // Integer division drops the remainder, so a point of 150 is shown as 2.
        helper.getView<ColumnView>(R.id.columnView).setColumn(
            item.date,
            item.point / 60,
            percent,
            color
        )
    }

    /**
     * Scans the whole data list on each bind, starting at 0, so an empty list yields 0.
     */
    private fun getMaxTime(): Int {
        var maxTime = 0
        for (historyTrendBean in data) {
            if (historyTrendBean.point > maxTime) {
                maxTime = historyTrendBean.point
            }
        }
        return maxTime
    }

}
