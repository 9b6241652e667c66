/*
 * Binds one Book to a linear recommendation card showing cover, title, description, tip, current
 * price and label, with a no-repeat click on the root view. Each view is looked up with findV and
 * skipped when the lookup returns null.
 */
package com.mitanor.qiye.common.view.group

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mitanor.base.R
import com.mitanor.base.utils.ImageUtils
import com.mitanor.qiye.personal.moduleitem.bean.book.Book
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.view.GroupTitleView

class EditRecommendView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : GroupTitleView(context, attrs, defStyleAttr) {

    override val childLayoutId: Int get() {
        return com.mitanor.qiye.R.layout.item_book_introduce_recommend_linear
    }

    fun <T> setValue(value: Book<T>, onItemClick: ((T?) -> Unit)? = null) {
        findV<ImageView>(com.mitanor.qiye.R.id.ivCover)?.apply {
            val url = value.coverUrlV
            ImageUtils.loadImageRadius(this, url, options)
        }
        findV<TextView>(R.id.tvTitle)?.apply {
            text = value.title
        }
        findV<TextView>(com.brivario.search.R.id.tvDes)?.apply {
            text = value.describe
        }
        findV<TextView>(com.mitanor.qiye.R.id.tv_tip)?.apply {
            text = value.tip
        }
        // The price is hidden when nowPrice is null or empty, because the text then ends up empty.
        findV<TextView>(com.mitanor.qiye.R.id.tvNowPrice)?.apply {
            text = value.nowPrice
            visibility = if (TextUtils.isEmpty(text.toString())) View.GONE else View.VISIBLE
        }
        findV<TextView>(com.mitanor.qiye.R.id.tv_flag)?.apply {
            visibility = if (value.labelFlag != 0) View.VISIBLE else View.GONE
            text = value.label
        }
        // The whole price row is hidden whenever AppInfoUtil reports the QiYe version, whatever
        // the price line above decided.
        findV<View>(com.mitanor.qiye.R.id.llPrice)?.apply {
            visibility = if (!AppInfoUtil.isQiYeVersion()) View.VISIBLE else View.GONE
        }
        // Items without extra are not reported, so onItemClick never receives null despite its
        // nullable parameter.
        findV<View>(com.umeng.R.id.root)?.clickNoRepeat {
            value.extra?.let {
                onItemClick?.invoke(it)
            }
        }

    }
}
