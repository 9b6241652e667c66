/*
 * Draws the same bar chart as the time view but labels each bar with its raw point. Each
 * LearningPointBean becomes a ColumnView bar scaled by its point over the largest point in the
 * data, with the last row in the theme color.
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
 * @ Description：学习量
 */
class ReadVolumeAdapter : BaseQuickAdapter<LearningPointBean, BaseViewHolder>(R.layout.item_record_column) {


    override fun convert(helper: BaseViewHolder, item: LearningPointBean) {
        //最高学习量
        val maxVolume = getMaxReadVolume()
        val percent: Float
        // Only 0/0 is special-cased to 0f; for example, points 5, 20 and 10 give a max of 20, so
        // the 10 item draws at 0.5.
        percent = if (item.point == 0 && maxVolume == 0) {
            0f
        } else {
            item.point.toFloat() / maxVolume.toFloat()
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

        // Unlike the time chart, the point is passed unscaled as the label value.
        helper.getView<ColumnView>(R.id.columnView).setColumn(
            item.date,
            item.point,
            percent,
            color
        )
    }

    /**
     * Recomputed over all data on every bind, so the largest item always gets a fraction of 1.0.
     */
    private fun getMaxReadVolume(): Int {
        var maxVolume = 0
        for (historyTrendBean in data) {
            if (maxVolume < historyTrendBean.point) {
                maxVolume = historyTrendBean.point
            }
        }
        return maxVolume
    }

}
