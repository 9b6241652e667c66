/*
 * Lays out and binds the pictures of one post: each image's size and margins depend on how many
 * pictures the adapter holds, a long-picture marker appears for tall images, and a tap opens a
 * preview through a CC component call. activity and postsBean are set from outside, and the
 * preview does nothing until postsBean is set. convert clears the margins before reMeasure because
 * views are recycled and reMeasure sets only some margins.
 */
package com.mitanor.shukeui.comment

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.billy.cc.core.component.CC
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.utils.DensityUtil
import com.mitanor.base.utils.ImageUtils
import com.mitanor.base.utils.ScreenUtils
import com.mitanor.shukebase.bean.PhotoBean
import com.mitanor.shukebase.bean.PostsBean
import com.mitanor.shukehttp.vm.share.PreviewBean
import com.mitanor.shukeui.R
import com.mitanor.shukeui.utils.clickNoRepeat

/**
 * Description: 处理图片展示及点击逻辑
 */

class FCPicAdapter :
    BaseQuickAdapter<PhotoBean, BaseViewHolder>(R.layout.brivario_ui_fc_item_pic) {
    // Kotlin 调用方既用属性赋值也用 setXxx()，属性的 setter 换个 JVM 名以免与 setXxx 冲突
    @set:JvmName("assignActivity")
    var activity: Activity? = null
    @set:JvmName("assignPostsBean")
    var postsBean: PostsBean? = null
    /**
     * These explicit setters sit beside the properties for callers that use setXxx, and they
     * accept only non-null values.
     */
    fun setActivity(activity: Activity) {
        this.activity = activity
    }

    fun setPostsBean(postsBean: PostsBean) {
        this.postsBean = postsBean
    }

    override fun convert(helper: BaseViewHolder, item: PhotoBean) {

        val ivPic = helper.getView<ImageView>(R.id.ivPic)
        // The cast assumes the item layout places ivPic in a RelativeLayout; any other parent
        // would throw ClassCastException.
        val layoutParams = ivPic.layoutParams as RelativeLayout.LayoutParams
        //重置margin
        resetMargin(layoutParams)
        //重新计算控件宽高
        reMeasure(item, ivPic, helper)
        //加载图片
        ImageUtils.loadImage(ivPic, item.photoThumbUrl, ImageOptions(0, 0))
        //点击查看大图
        ivPic.clickNoRepeat {
            val context = it.context
            // The preview receives every thumbnail URL in adapter order plus the tapped position,
            // so it can page through all of the post's pictures.
            postsBean?.let { postsBean ->
                val photoUrl =
                    data.map { photoBean -> photoBean.photoThumbUrl }.toMutableList()
                CC.obtainBuilder("AppComponent")
                    .setContext(context)
                    .setActionName("app_action_PREVIEW_PIC")
                    .addParam("photoUrl",photoUrl)
                    .addParam("position",helper.absoluteAdapterPosition)
                    .addParam("previewBean", PreviewBean().apply {
                        isAnonymous = postsBean.isAnonymous
                        keyId = postsBean.commentId
                        shareType = 5
                    })
                    .build()
                    .call()

            }
        }
        //解析是否是长图
        val tvLongPic = helper.getView<View>(R.id.tvLongPic)
        checkLongPic(item, tvLongPic)
    }

    /**
     * 根据图片总数，图片重新计算大小
     * 图片数 == 1  正常计算
     * 图片数 == 2 宽减半，设置右margin
     * 图片数 > 2 宽 /= 3，每行最后一张右margin为0，非首行设置上margin
     */
    private fun reMeasure(item: PhotoBean, view: View, helper: BaseViewHolder) {
        val params = view.layoutParams as RelativeLayout.LayoutParams
        // For a single picture, width is the screen width minus 150 dp. With a 1080-px screen and
        // dip2px(150F) returning 450, that width is 630: an 800×1600 image (ratio 2) is capped at
        // 882, and a 1000×500 image gets 315. A zero width gives an infinite ratio, so the cap
        // applies.
        if (data.size == 1) {
            //正常计算
            val width = item.width
            val height = item.height
            //屏幕宽度
            val screenWidth = ScreenUtils.getScreenWidth(view.context) - DensityUtil.dip2px(150F)
            //若高宽比大于1.4，则取宽度*1.4
            //计算并重新设置宽高
            val sumHeight = if (height.toFloat() / width > 1.4f) {
                (screenWidth * 1.4f).toInt()
            } else {
                (screenWidth * height.toFloat() / width).toInt()
            }
            params.apply {
                this.width = screenWidth
                this.height = sumHeight
                view.layoutParams = this
            }
        } else if (data.size == 2) {
            //宽减半，设置右margin
            if (helper.absoluteAdapterPosition == 0) {
                params.rightMargin = DensityUtil.dip2px(4f)
            } else {
                params.rightMargin = DensityUtil.dip2px(0f)
            }

            params.apply {
                params.height = (ScreenUtils.getScreenWidth(view.context) - DensityUtil.dip2px(32F)) / 2
                params.width = (ScreenUtils.getScreenWidth(view.context) - DensityUtil.dip2px(32F)) / 2
                view.layoutParams = this
            }

        } else if (data.size > 2) {
            //图片位置 == 2,5,8 右margin为0，其余为4
            if (helper.absoluteAdapterPosition % 3 == 2) {
                params.rightMargin = DensityUtil.dip2px(0f)
            } else {
                params.rightMargin = DensityUtil.dip2px(4f)
            }
            // Indices 3 and up sit in the second row or later, so they get a 4 dp top gap. In the
            // same example each square is (1080 − 96) / 3 = 328 px.
            if (helper.absoluteAdapterPosition > 2) {
                params.topMargin = DensityUtil.dip2px(4f)
            } else {
                params.topMargin = DensityUtil.dip2px(0f)
            }
            //计算宽高
            params.apply {
                params.height = (ScreenUtils.getScreenWidth(view.context) - DensityUtil.dip2px(32F)) / 3
                params.width = (ScreenUtils.getScreenWidth(view.context) - DensityUtil.dip2px(32F)) / 3
                view.layoutParams = this
            }
        }
    }

    //设置是否看图需要判断长宽比例
    private fun checkLongPic(item: PhotoBean, view: View) {
        val height = item.height
        val width = item.width
        // A picture counts as long only when height is more than three times width: 400×1300
        // (3.25) shows the marker, and 400×1200 (exactly 3) does not. A zero width makes the ratio
        // infinite for any positive height.
        if (height.toFloat() / width > 3) {
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }

    private fun resetMargin(layoutParams: RelativeLayout.LayoutParams) {
        // All four margins go to zero; reMeasure then sets only the ones its case needs.
        layoutParams.apply {
            topMargin = 0
            bottomMargin = 0
            leftMargin = 0
            rightMargin = 0
        }
    }
}
