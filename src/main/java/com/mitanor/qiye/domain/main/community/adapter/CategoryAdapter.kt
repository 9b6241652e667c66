/*
 * Shows course categories as an icon and a title. A tap records a tracking event and opens the
 * community label screen for that category.
 */
package com.mitanor.qiye.domain.main.community.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.utils.ImageUtils
import com.mitanor.qiye.common.bean.CollegeBean
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukebase.statistics.SkStaticsUtil
import com.brivario.search.R

class CategoryAdapter(layoutId: Int) : BaseQuickAdapter<CollegeBean, BaseViewHolder>(layoutId),
    BaseQuickAdapter.OnItemClickListener {

    init {
        // The adapter is its own listener, so every item tap arrives in onItemClick.
        onItemClickListener = this
    }

    override fun convert(helper: BaseViewHolder, item: CollegeBean?) {
        val ivIcon = helper.getView<ImageView>(R.id.ivIcon)
        val tvDes = helper.getView<TextView>(R.id.tvDes)
        // A null item gives a null url and title. ImageOptions then supplies the default picture.
        ImageUtils.loadImage(
            ivIcon,
            item?.academyCategoryIconUrl,
            ImageOptions(
                0,
                com.mitanor.qiye.R.mipmap.brivario_ui_img_default_339_94
            )
        )
        tvDes.text = item?.academyCategoryTitle
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        var bean = data[position]
        bean?.let {
            SkStaticsUtil.trackIdName("tap_course_category",bean.academyCategoryId.toString(),bean.academyCategoryTitle)
            // A null category id falls back to 0.
            IntentUtil.go2CommunityLabel(mContext, it.academyCategoryId ?: 0)
        }
    }
}
