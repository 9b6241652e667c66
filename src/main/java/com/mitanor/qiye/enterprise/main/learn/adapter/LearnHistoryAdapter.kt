/*
 * Binds each LearnHistoryBean onto an item_learn_history row through BaseQuickAdapter, which calls
 * convert once for every position it binds.
 */
package com.mitanor.qiye.enterprise.main.learn.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.utils.ImageUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.enterprise.main.learn.bean.LearnHistoryBean
import com.mitanor.shukeui.utils.getImageOption_102_130

class LearnHistoryAdapter : BaseQuickAdapter<LearnHistoryBean, BaseViewHolder>(R.layout.item_learn_history) {

    /**
     * Rows are reused, so every view is set again on each call. The image comes from imageUrl with
     * options from getImageOption_102_130(4), and the five texts are copied from the bean
     * unchanged.
     */
    override fun convert(helper: BaseViewHolder, item: LearnHistoryBean) {

        ImageUtils.loadImageRadius(
            helper.getView<ImageView>(R.id.ivTitle),
            item.imageUrl,
            getImageOption_102_130(4)
        )
        helper.setText(R.id.tvTitle, item.title)
        helper.setText(R.id.tvDes, item.subTitle)
        helper.setText(R.id.tvDate, item.date)
        helper.setText(R.id.tvType, item.learnType)
        helper.setText(R.id.tvProgress, item.progress)
    }
}
