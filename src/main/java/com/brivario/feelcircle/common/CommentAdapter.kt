/*
 * Binds each ReviewBean into a comment row: a circular avatar with a default image for loading and
 * error, a name line, a formatted creation time and the body text. Tapping the avatar or a name
 * opens that customer's homepage through FCIntentUtils. setName builds the name line as one
 * spannable. It holds the author alone, or the author, a grey " 回复 " and the referenced customer
 * when referCustomerName is set. addSpannableClick wraps each name in a click span tied to its own
 * customer id.
 */
package com.brivario.feelcircle.common

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.utils.DateUtil
import com.mitanor.base.utils.ImageUtils
import com.mitanor.shukebase.bean.ReviewBean
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.utils.getClickSpannableString
import com.mitanor.shukeui.utils.getSpannableString
import com.brivario.feelcircle.R
import com.brivario.feelcircle.intent.FCIntentUtils

/**
 * 评论列表适配器
 */
class CommentAdapter() :
    BaseQuickAdapter<ReviewBean, BaseViewHolder>(R.layout.feel_circle_item_comment) {

    /**
     * A null item skips all binding, so a recycled row keeps what it last showed.
     */
    override fun convert(helper: BaseViewHolder, item: ReviewBean?) {
        // createdAt has its "T" replaced by a space before parsing, so an ISO-style "date T time"
        // value becomes "date time" and fits the yyyy-MM-dd HH:mm:ss pattern.
        item?.let { reviewBean ->
            //头像
            ImageUtils.loadImageCircle(
                helper.getView(R.id.ivHead),
                reviewBean.customerAvatar,
                ImageOptions(
                    placeholderResource = R.mipmap.brivario_ui_user_default,
                    errorResource = R.mipmap.brivario_ui_user_default
                )
            )

            //名字
            setName(helper, reviewBean)

            //日期
            helper.setText(
                R.id.tvDate,
                DateUtil.format(
                    DateUtil.stringToDate(
                        reviewBean.createdAt?.replace("T", " "),
                        "yyyy-MM-dd HH:mm:ss"
                    )
                )
            )

            //评论内容
            helper.setText(
                R.id.tvCommentBody,
                reviewBean.reviewBody
            )

            // The listener is set again on every bind, so a recycled row opens the customer of the
            // item it currently shows.
            val headView = helper.getView<View>(R.id.ivHead)
            headView.clickNoRepeat {
                FCIntentUtils.go2FCHomepage(mContext, clientCustomerId = reviewBean.clientCustomerId)
            }
        }
    }

    private fun setName(helper: BaseViewHolder, reviewBean: ReviewBean) {
        val tvName = helper.getView<TextView>(R.id.tvName)
        // LinkMovementMethod routes touches to the click spans in the text; without it the names
        // would not react to taps.
        tvName.setMovementMethod(LinkMovementMethod.getInstance())
        val builder = SpannableStringBuilder()
        // TextUtils.isEmpty treats both null and "" as having no referenced customer, which gives
        // the single-name form.
        if (TextUtils.isEmpty(reviewBean.referCustomerName)) {
            // A null customerName appends "", so the line can end up empty.
            builder.append(reviewBean.customerName?.let {
                addSpannableClick(
                    it,
                    reviewBean.clientCustomerId
                )
            } ?: "")
        } else {
            // Reply form: author A answering B shows "A 回复 B", and each name opens its own
            // homepage.
            builder.append(reviewBean.customerName?.let {
                addSpannableClick(
                    it,
                    reviewBean.clientCustomerId
                )
            } ?: "")
            builder.append(
                getSpannableString(
                    " 回复 ",
                    R.color.brivario_ui_text_3
                )
            )
            // The !! holds here because isEmpty has already returned false for referCustomerName.
            builder.append(
                addSpannableClick(
                    reviewBean.referCustomerName!!,
                    reviewBean.referClientCustomerId
                )
            )
        }

        tvName.text = builder
    }

    /**
     * Returns the name in black, and tapping it opens the homepage for the given clientCustomerId.
     */
    private fun addSpannableClick(name: String, clientCustomerId: Int): SpannableString {
        return getClickSpannableString(name, R.color.black) {
            FCIntentUtils.go2FCHomepage(mContext, clientCustomerId = clientCustomerId)
        }
    }

}
