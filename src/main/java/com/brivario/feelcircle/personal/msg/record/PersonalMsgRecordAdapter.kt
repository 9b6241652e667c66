/*
 * Binds each MessageBean into a swipeable row showing avatar, name, time, a review line or like
 * marker chosen by type, and either an image or the text content. Delete taps go through vm, while
 * avatar and row taps open the user homepage or the feel-circle detail. editAble decides at view
 * holder creation whether rows can be swiped, and the caller must set vm before delete taps have
 * any effect.
 */
package com.brivario.feelcircle.personal.msg.record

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

class PersonalMsgRecordAdapter(private val editAble: Boolean) :
    BaseQuickAdapter<MessageBean, BaseViewHolder>(R.layout.feel_circle_item_personal_msg) {

    /**
     * While this stays null, delete taps do nothing because the call is null-safe.
     */
    var vm:PersonalMsgListVM?=null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val baseViewHolder = super.onCreateViewHolder(parent, viewType)
        // Swipe is turned off when editAble is false; any failure to find the smv view is
        // swallowed, so the holder is still returned.
        try {
            val view = baseViewHolder.getView<SwipeMenuView>(R.id.smv)
            view.setSwipeEnable(editAble)
        } catch (e: Exception) {
        }
        return baseViewHolder
    }

    private val imgOptions = ImageOptions()
        .apply {
            radius = 2
        }

    private val headOptions = ImageOptions(
        R.mipmap.brivario_ui_user_default,
        R.mipmap.brivario_ui_user_default
    )

    override fun convert(holder: BaseViewHolder, item: MessageBean) {
        val tvDes = holder.getView<TextView>(R.id.tvDes)
        val ivImg = holder.getView<ImageView>(R.id.ivImg)
        val ivGood = holder.getView<View>(R.id.ivGood)
        val tvReview = holder.getView<TextView>(R.id.tvReview)
        val ivAvatar = holder.getView<ImageView>(R.id.ivAvatar)

        ImageUtils.loadImageCircle(ivAvatar, item.avatar, headOptions)

        holder.setText(R.id.tvName, item.name)
        holder.setText(R.id.tvTime, item.time)

        // Each branch sets both ivGood and tvReview because holders are recycled; a type outside 1
        // to 4 leaves the previous row's values in place.
        when (item.type) {
            1 -> {
                ivGood.visibility = View.GONE
                tvReview.setTextColor(Color.parseColor("#FF767A7B"))
                tvReview.text = item.reviewDes
            }
            2 -> {
                ivGood.visibility = View.VISIBLE
                tvReview.text = ""
            }
            3 -> {
                ivGood.visibility = View.GONE
                tvReview.text = ""
            }
            4 -> {
                ivGood.visibility = View.GONE
                // Type 4 puts a fixed reply label in front of the review text.
                tvReview.text = "回复 我: ${item.reviewDes}"
            }
        }

        // An empty or null img shows the text content instead of the picture.
        if (TextUtils.isEmpty(item.img)) {
            ivImg.visibility = View.GONE
            tvDes.visibility = View.VISIBLE
            tvDes.text = item.content
        } else {
            ivImg.visibility = View.VISIBLE
            tvDes.visibility = View.GONE
            ImageUtils.loadImageRadius(ivImg, item.img, imgOptions)
        }

        // One click handler serves all three views and branches on the id of the clicked view.
        setNoRepeatClick(holder.getView<View>(R.id.btDelete), ivAvatar, holder.getView(R.id.clItem)) {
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
