/*
 * Binds each HomeCircleDetailBean to one inner list row, setting its background, linked-content
 * title bar, body text and first photo with a count label. A row with showDefault set acts as a
 * placeholder: it gets a white background, no title bar and a default image. Tapping that image
 * records an event and opens the publish screen. For other rows, a tap on the row or its image
 * opens the comment detail by commentId. A tap on the title bar goes to the book or pack named by
 * commentObjectType. convert calls the four setters in a fixed order, and setPic calls
 * handlePicClick before its early return so placeholder rows also get their image click.
 */
package com.brivario.feelcircle.personal.home

import android.graphics.Color
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.utils.ImageUtils
import com.mitanor.base.utils.UIUtils
import com.mitanor.base.utils.isListEmpty
import com.mitanor.shukebase.statistics.SkStaticsUtil
import com.mitanor.shukeui.utils.clickNoRepeat
import com.brivario.feelcircle.R
import com.brivario.feelcircle.bean.HomeCircleDetailBean
import com.brivario.feelcircle.intent.FCIntentUtils

class PersonalHomeInnerAdapter :
    BaseQuickAdapter<HomeCircleDetailBean, BaseViewHolder>(R.layout.feel_circle_item_home_inner_layout) {

    init {
        // 点击条目时触发_跳转到圈子详情
        setOnItemClickListener { adapter, view, position ->
            if (!data[position].showDefault) {
                go2FeelCircleDetail(position)
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: HomeCircleDetailBean) {

        // 设置根布局背景色
        setRootBg(helper, item)

        // 设置联动内容标题布局
        setContentTitle(helper, item)

        // 设置内容下方文本
        setContentBody(helper, item)

        // 设置图片
        setPic(helper, item)

    }

    /**
     * 设置根布局背景色
     */
    private fun setRootBg(helper: BaseViewHolder, item: HomeCircleDetailBean) {
        val ll = helper.getView<View>(R.id.root)
        // A white background applies only to placeholders or to type-0 comments with at least one
        // photo, so a type-1 comment with photos still gets the gray drawable.
        if (item.showDefault || (!item.photos.isListEmpty() && item.commentObjectType == 0)) {
            ll.setBackgroundColor(Color.WHITE)
        } else {
            ll.setBackgroundResource(R.drawable.fc_padding_radius_gray)

        }
    }

    /**
     * 设置内容文本
     */
    private fun setContentBody(helper: BaseViewHolder, item: HomeCircleDetailBean) {

        if (item.showDefault) {
            // The prompt text is shown only when the placeholder is the sole item, and it is
            // cleared otherwise because recycled views keep old text.
            if (data.size > 1) {
                helper.setText(R.id.tvContent, "")
            } else {
                helper.setText(R.id.tvContent, "说点什么吧！")
            }
        } else {
            helper.setText(R.id.tvContent, item.commentBody)
        }

    }

    /**
     * 设置联动内容标题
     */
    private fun setContentTitle(helper: BaseViewHolder, item: HomeCircleDetailBean) {

        if (item.showDefault) {
            // setGone with false hides the bar as GONE, so placeholders take no space for it.
            helper.setGone(R.id.contentTitle, false)
        } else {
            // Types 1 and 3 show contentTitle alone and clear the subtitle left by earlier binds,
            // while type 2 shows packTitle above contentTitle.
            when (item.commentObjectType) {
                1 -> {
                    // 根据书id推荐书 目前只有id
                    helper.setText(R.id.tvTitle, item.contentTitle)
                    helper.setText(R.id.tvSubTitle, "")
                    helper.setGone(R.id.contentTitle, true)
                }
                2 -> {
                    // 根据书包推荐书
                    helper.setText(R.id.tvTitle, item.packTitle)
                    helper.setText(R.id.tvSubTitle, item.contentTitle)
                    helper.setGone(R.id.contentTitle, true)
                }
                3 -> {
                    // 根据主题推荐
                    helper.setText(R.id.tvTitle, item.contentTitle)
                    helper.setText(R.id.tvSubTitle, "")
                    helper.setGone(R.id.contentTitle, true)
                }
                else -> {
                    // 其他类型不显示
                    helper.setGone(R.id.contentTitle, false)
                }
            }
        }

        // 点击标题标题前往对应界面
        val contentTitle = helper.getView<View>(R.id.contentTitle)
        // The listener is replaced on every bind, even when the bar is hidden, and
        // go2ContentDetail acts only for types 1 and 2, so a type-3 title tap does nothing.
        contentTitle.clickNoRepeat {
            go2ContentDetail(item)
        }
    }

    /**
     * 设置图片
     */
    private fun setPic(helper: BaseViewHolder, item: HomeCircleDetailBean) {

        // 图片点击事件处理
        handlePicClick(helper, item)

        if (item.showDefault) {
            // The placeholder forces the image visible with the default resource and returns
            // before any photo loading.
            helper.getView<ImageView>(R.id.ivFeelCircle).let {
                it.visibility = View.VISIBLE
                it.setImageResource(R.mipmap.fc_home_default)
            }

            return
        }
        if (!item.photos.isListEmpty()) {
            helper.setGone(R.id.ivFeelCircle, true)
            // 图片
            val imageView = helper.getView<ImageView>(R.id.ivFeelCircle)
            // Only the first photo is loaded, while the count label reports the full list size.
            ImageUtils.loadImage(
                imageView,
                item.photos!![0].photoUrl,
                ImageOptions(0, R.mipmap.brivario_ui_img_default_132_132)
            )
            // 张数
            if (item.photos!!.size > 1) {
                // For example, three photos show "共3张". A single photo hides the label with
                // setVisible, which keeps its space, unlike the GONE used for an empty list.
                helper.setText(R.id.tvPicSize, "共" + item.photos!!.size + "张")
                helper.setVisible(R.id.tvPicSize, true)
            } else {
                helper.setVisible(R.id.tvPicSize, false)
            }
        } else {
            helper.setGone(R.id.ivFeelCircle, false)
            helper.setGone(R.id.tvPicSize, false)
        }
    }

    /**
     * 图片点击事件
     */
    private fun handlePicClick(helper: BaseViewHolder, item: HomeCircleDetailBean) {
        if (item.showDefault) {
            // 显示发布按钮
            helper.getView<View>(R.id.ivFeelCircle).setOnClickListener {
                SkStaticsUtil.trackEvent("tap_my_comment_push")
                FCIntentUtils.go2FCPublish(context = UIUtils.getContext())
            }
        } else {
            // 显示其他 前往该条目评论列表页面
            helper.getView<View>(R.id.ivFeelCircle).setOnClickListener {
                // adapterPosition is read when the tap happens, so the detail opened matches the
                // row's current place in data.
                go2FeelCircleDetail(helper.adapterPosition)
            }
        }
    }

    /**
     * 点击标题前往对应界面
     */
    private fun go2ContentDetail(item: HomeCircleDetailBean) {
        when (item.commentObjectType) {
            1 -> {
                // 前往对应书籍
                if (item.contentEnableFlag == 0) {
                    UIUtils.showToast(UIUtils.getString(R.string.feel_circle_content_lower))
                } else {
                    FCIntentUtils.go2Book(
                        UIUtils.getContext(),
                        item.lockStatus.toString(),
                        item.commentObjectId
                    )
                }
            }
            2 -> {
                // 前往对应书包
                FCIntentUtils.go2ContentByType(
                    UIUtils.getContext(),
                    item.commentObjectType,
                    item.commentObjectId
                )
            }
        }
    }

    /**
     * 前往FeelCircle详情、评论列表
     */
    private fun go2FeelCircleDetail(position: Int) {
        val commentId = data[position].commentId
        // Rows without a commentId open nothing.
        if (commentId != null) {
            FCIntentUtils.go2FCDetail(UIUtils.getContext(), commentId, false)
        }
    }

}
