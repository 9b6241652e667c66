/*
 * Binds each HomeCircleDetailBean into one row of a feed list. It picks the background, title
 * block, body text, first photo with a count badge, and a review-status tag from the item's
 * showDefault flag, commentObjectType, photos and postStatus. convert runs five setters in a fixed
 * order, and most of them set visibility in every branch because rows are recycled. Taps on a row
 * or its photo open the post detail by commentId, and taps on the title block open the commented
 * content by type. On a placeholder row, a photo tap opens publishing instead.
 */
package com.brivario.feelcircle.enterprise.home

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.utils.ImageUtils
import com.mitanor.base.utils.UIUtils
import com.mitanor.base.utils.isListEmpty
import com.mitanor.shukeui.utils.clickNoRepeat
import com.brivario.feelcircle.R
import com.brivario.feelcircle.bean.HomeCircleDetailBean
import com.brivario.feelcircle.intent.FCIntentUtils

class FCEnterpriseHomeInnerAdapter :
    BaseQuickAdapter<HomeCircleDetailBean, BaseViewHolder>(R.layout.feel_circle_item_home_inner_layout) {

    init {
        // Taps on placeholder rows (showDefault) are ignored. Taps on other rows open the detail
        // of the tapped post.
        setOnItemClickListener() { _, _, position ->
            if (!data[position].showDefault) {
                go2FeelCircleDetail(position)
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: HomeCircleDetailBean) {
        setRootBg(helper, item)
        setContentTitle(helper, item)
        setContentBody(helper, item)
        setPic(helper, item)
        setPostsStatus(helper, item)
    }

    private fun setRootBg(helper: BaseViewHolder, item: HomeCircleDetailBean) {
        val root = helper.getView<View>(R.id.root)
        // Placeholders and photo posts with commentObjectType 0 get white. For example, a type 1
        // post with photos gets the gray rounded drawable.
        if (item.showDefault || (!item.photos.isListEmpty() && item.commentObjectType == 0)) {
            root.setBackgroundColor(Color.WHITE)
        } else {
            root.setBackgroundResource(R.drawable.fc_padding_radius_gray)
        }
    }

    private fun setContentTitle(helper: BaseViewHolder, item: HomeCircleDetailBean) {
        if (item.showDefault) {
            helper.setGone(R.id.contentTitle, false)
        } else {
            // Types 1 and 3 show contentTitle with an empty subtitle, and type 2 shows packTitle
            // above contentTitle. Any other type hides the whole block. The subtitle is cleared
            // explicitly so a recycled row doesn't keep an older one.
            when (item.commentObjectType) {
                1 -> {
                    //图书
                    helper.setText(R.id.tvTitle, item.contentTitle)
                    helper.setText(R.id.tvSubTitle, "")
                    helper.setGone(R.id.contentTitle, true)
                }
                2 -> {
                    helper.setText(R.id.tvTitle, item.packTitle)
                    helper.setText(R.id.tvSubTitle, item.contentTitle)
                    helper.setGone(R.id.contentTitle, true)
                }
                3 -> {
                    helper.setText(R.id.tvTitle, item.contentTitle)
                    helper.setText(R.id.tvSubTitle, "")
                    helper.setGone(R.id.contentTitle, true)
                }
                else -> {
                    helper.setGone(R.id.contentTitle, false)
                }
            }
        }
        // The listener is set even when the block is hidden. go2ContentDetail does nothing for
        // types outside 1 to 3.
        helper.getView<View>(R.id.contentTitle).clickNoRepeat {
            go2ContentDetail(item)
        }
    }

    private fun setContentBody(helper: BaseViewHolder, item: HomeCircleDetailBean) {
        if (item.showDefault) {
            // A placeholder that is the only row shows a prompt. When other rows are present, it
            // shows no text.
            if (data.size > 1) {
                helper.setText(R.id.tvContent, "")
            } else {
                helper.setText(R.id.tvContent, "说点什么吧！")
            }
        } else {
            helper.setText(R.id.tvContent, item.commentBody)
        }
    }

    private fun setPic(helper: BaseViewHolder, item: HomeCircleDetailBean) {
        handlePicClick(helper, item)
        // A placeholder shows the default image and never hides the badge here.
        if (item.showDefault) {
            val ivFeelCircle = helper.getView<ImageView>(R.id.ivFeelCircle)
            ivFeelCircle.visibility = View.VISIBLE
            ivFeelCircle.setImageResource(R.mipmap.fc_home_default)
        } else if (!item.photos.isListEmpty()) {
            helper.setGone(R.id.ivFeelCircle, true)

            ImageUtils.loadImage(
                helper.getView(R.id.ivFeelCircle),
                item.photos!![0].photoUrl,
                ImageOptions(
                    0,
                    R.mipmap.brivario_ui_img_default_132_132
                )
            )
            if (item.photos!!.size > 1) {
                helper.setText(R.id.tvPicSize, "共${item.photos!!.size}张")
                helper.setVisible(R.id.tvPicSize, true)
            } else {
                helper.setVisible(R.id.tvPicSize, false)
            }
        } else {
            // Without photos, both the image and the badge are removed from layout.
            helper.setGone(R.id.ivFeelCircle, false)
            helper.setGone(R.id.tvPicSize, false)
        }
    }

    private fun setPostsStatus(helper: BaseViewHolder, item: HomeCircleDetailBean) {
        if (item.showDefault) {
            helper.setGone(R.id.tvPostStatus, false)
        } else {
            val tvPostStatus = helper.getView<TextView>(R.id.tvPostStatus)
            // The status tag sits below tvContent when there are no photos and aligns to the
            // photo's bottom otherwise. Setting a constraint to -1 clears the other anchor, and
            // reassigning layoutParams on the view applies the change.
            val layoutParams = tvPostStatus.layoutParams as ConstraintLayout.LayoutParams
            if (item.photos.isListEmpty()) {
                layoutParams.bottomToBottom = -1
                layoutParams.topToBottom = R.id.tvContent
            } else {
                layoutParams.bottomToBottom = R.id.ivFeelCircle
                layoutParams.topToBottom = -1
            }
            tvPostStatus.layoutParams = layoutParams
            // Status 1 hides the tag, and 0, 2 and 3 each set their own text and background. Any
            // other value leaves the tag's visibility as it was.
            when (item.postStatus) {
                0 -> {
                    //审核中
                    tvPostStatus.text = "审核中"
                    tvPostStatus.setBackgroundResource(R.drawable.fc_examine)
                    tvPostStatus.visibility = View.VISIBLE
                }
                1 -> {
                    //不显示状态
                    tvPostStatus.visibility = View.GONE
                }
                2 -> {
                    //审核不通过
                    tvPostStatus.text = "审核不通过"
                    tvPostStatus.setBackgroundResource(R.drawable.fc_examine_failed)
                    tvPostStatus.visibility = View.VISIBLE
                }
                3 -> {
                    //隐藏
                    tvPostStatus.text = "被隐藏"
                    tvPostStatus.setBackgroundResource(R.drawable.fc_hide)
                    tvPostStatus.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun handlePicClick(helper: BaseViewHolder, item: HomeCircleDetailBean) {
        if (item.showDefault) {
            // Placeholder photo taps open the publish screen instead of a detail.
            helper.getView<ImageView>(R.id.ivFeelCircle).setOnClickListener {
                FCIntentUtils.go2FCPublish(UIUtils.getContext())
            }
        } else {
            helper.getView<ImageView>(R.id.ivFeelCircle).setOnClickListener {
                // adapterPosition is read when the tap happens, not at bind time, so the tap
                // follows the row's current position.
                go2FeelCircleDetail(helper.adapterPosition)
            }
        }
    }

    private fun go2ContentDetail(item: HomeCircleDetailBean) {
        when (item.commentObjectType) {
            1 -> {
                //图书
                FCIntentUtils.go2Book(
                    UIUtils.getContext(),
                    item.lockStatus.toString(),
                    item.commentObjectId
                )
            }
            2 -> {
                FCIntentUtils.go2ContentByType(
                    UIUtils.getContext(),
                    item.commentObjectType,
                    item.commentObjectId
                )
            }
            3 -> {
                FCIntentUtils.go2ContentByType(mContext, 3, item.commentObjectId)
            }
        }
    }

    private fun go2FeelCircleDetail(position: Int) {
        // Rows without a commentId do nothing on tap. The id is converted with toInt before
        // navigation.
        data[position].commentId?.let {
            FCIntentUtils.go2FCDetail(UIUtils.getContext(), it.toInt(), false)
        }
    }
}
