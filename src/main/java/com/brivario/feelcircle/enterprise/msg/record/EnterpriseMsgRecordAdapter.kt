/*
 * Binds MessageBean items to the enterprise message row layout through BaseQuickAdapter. Each row
 * shows the avatar, name and time, a review or like area chosen by the item's type, and either an
 * image or text content. Tapping the avatar opens the sender's homepage and tapping the row opens
 * the post detail. The delete button passes the item id to the attached EnterpriseMsgListVM.
 */
package com.brivario.feelcircle.enterprise.msg.record

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.utils.ImageUtils
import com.mitanor.base.view.SwipeMenuView
import com.mitanor.shukeui.utils.setNoRepeatClick
import com.brivario.feelcircle.R
import com.brivario.feelcircle.bean.MessageBean
import com.brivario.feelcircle.intent.FCIntentUtils

/**
 * editAble is applied to each row's SwipeMenuView to allow or block swiping.
 */
class EnterpriseMsgRecordAdapter(private val editAble:Boolean) :
    BaseQuickAdapter<MessageBean, BaseViewHolder>(R.layout.feel_circle_item_enterprise_msg) {
    private val imgOptions by lazy {
        ImageOptions().apply {
            radius = 2
        }
    }
    private val headOptions by lazy {
        ImageOptions(R.mipmap.brivario_ui_user_default, R.mipmap.brivario_ui_user_default)
    }
    /**
     * Delete clicks go to this view model, so they do nothing while it is null.
     */
    var vm: EnterpriseMsgListVM? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val baseViewHolder = super.onCreateViewHolder(parent, viewType)
        // If the R.id.smv lookup or call throws, the exception is swallowed and the holder is
        // still returned without swipe setup.
        try {
            (baseViewHolder.getView<SwipeMenuView>(R.id.smv)).setSwipeEnable(editAble)
        }catch (e:Exception){
        }
        return baseViewHolder
    }
    override fun convert(holder: BaseViewHolder, item: MessageBean) {
        val tvDes = holder.getView<TextView>(R.id.tvDes)
        val ivImg = holder.getView<ImageView>(R.id.ivImg)
        val ivGood = holder.getView<View>(R.id.ivGood)
        val tvReview = holder.getView<TextView>(R.id.tvReview)
        val ivAvatar = holder.getView<ImageView>(R.id.ivAvatar)
        ImageUtils.loadImageCircle(ivAvatar, item.avatar, headOptions)
        holder.setText(R.id.tvName, item.name)
        holder.setText(R.id.tvTime, item.time)
        // Only types 1 to 4 touch ivGood and tvReview, and only type 1 sets the text colour; for
        // any other type this block changes nothing.
        when (item.type) {
            1 -> {//评论服务
                ivGood.visibility = View.GONE
                tvReview.setTextColor(Color.parseColor("#FF767A7B"))
                tvReview.text = item.reviewDes
            }
            2 -> {//点赞服务
                ivGood.visibility = View.VISIBLE
                tvReview.text = ""
            }
            3 -> {//作品
                ivGood.visibility = View.GONE
                tvReview.text = ""
            }
            4 -> {//评论回复
                ivGood.visibility = View.GONE
                tvReview.text = "回复 我: ${item.reviewDes}"
            }
        }
        // A row shows either the image or the text content, never both: a null or empty img shows
        // content, and otherwise the image loads with radius 2.
        if (TextUtils.isEmpty(item.img)) {
            ivImg.visibility = View.GONE
            tvDes.visibility = View.VISIBLE
            tvDes.text = item.content
        } else {
            ivImg.visibility = View.VISIBLE
            tvDes.visibility = View.GONE
            ImageUtils.loadImageRadius(ivImg, item.img, imgOptions)
        }

        val btDelete = holder.getView<View>(R.id.btDelete)
        val clItem = holder.getView<View>(R.id.clItem)
        // One listener serves three views and branches on the clicked view's id.
        setNoRepeatClick(btDelete, ivAvatar, clItem) {
            when (it.id) {
                R.id.btDelete -> {
                    vm?.deleteById(item.id)
                }

                R.id.ivAvatar -> {
                    FCIntentUtils.go2FCHomepage(it.context, item.userId)
                }
                R.id.clItem -> {

                    FCIntentUtils.go2FCDetail(it.context, item.feelCircleId, false)
                }
            }
        }

    }
}
