/*
 * Binds each course into a list row (cover, title, summary, optional tag and publish time) and
 * turns a row tap into a course id for the subclass. The init block registers the adapter as its
 * own item click listener, so a subclass only implements onClick and never deals with positions.
 */
package com.mitanor.shukeui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.utils.ImageUtils
import com.mitanor.shukehttp.bean.ClientCourseVO
import com.mitanor.shukeui.R

/**
 * 课程
 */
abstract class AbstractClassroomAdapter(layoutResId: Int, data: List<ClientCourseVO>) :
        BaseQuickAdapter<ClientCourseVO, BaseViewHolder>(layoutResId, data),
        BaseQuickAdapter.OnItemClickListener {
    init {
        setOnItemClickListener(this)
    }

    override fun convert(helper: BaseViewHolder, item: ClientCourseVO) {
        val iv = helper.getView<ImageView>(R.id.ivTitle)
        val tvTitle = helper.getView<TextView>(R.id.tvTitle)
        val tvDes = helper.getView<TextView>(R.id.tvDes)
        val tvTag = helper.getView<TextView>(R.id.tvTag)
        val textView = helper.getView<TextView>(R.id.tvDate)
        ImageUtils.loadImageCenterCrop(
            iv,
            item.cover,
            ImageOptions(R.mipmap.brivario_ui_img_default_339_153, R.mipmap.brivario_ui_img_default_339_153)
        )
        tvTitle.text = item.title
        tvDes.text = item.summary
        // An empty or null tag hides the label with GONE so it takes no space. The else branch
        // sets VISIBLE again because a recycled row may arrive hidden.
        if (TextUtils.isEmpty(item.tag)) {
            tvTag.visibility = View.GONE
        } else {
            tvTag.visibility = View.VISIBLE
            tvTag.text = item.tag
        }
        textView.text = String.format("%s", item.publishTime + " 发布")
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Rows whose course id is null are ignored, and onClick is not called for them.
        mData[position].clientCourseId?.let { onClick(it) }
    }

    abstract fun onClick(classroomId: Int)

}
