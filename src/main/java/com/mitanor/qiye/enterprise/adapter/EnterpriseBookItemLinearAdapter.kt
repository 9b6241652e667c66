/*
 * Binds Book items to a linear list row: it loads a rounded cover image and fills in the title,
 * description, author, date and tag text, hiding the date and tag views when their text is empty.
 */
package com.mitanor.qiye.enterprise.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.utils.ImageUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.personal.moduleitem.bean.book.Book

class EnterpriseBookItemLinearAdapter<T> :
    BaseQuickAdapter<Book<T>, BaseViewHolder>(R.layout.item_enterprise_book_introduce_linear) {

    /**
     * One options object is shared by every row, and the same mipmap serves as both the loading
     * image and the fallback image.
     */
    private val options = ImageOptions(
        R.mipmap.brivario_ui_img_default_102_130, R.mipmap.brivario_ui_img_default_102_130
    ).apply {
        setRadius(4)
    }

    override fun convert(helper: BaseViewHolder, item: Book<T>) {
        ImageUtils.loadImageRadius(
            helper.getView<ImageView>(R.id.iv_icon),
            item.coverUrlV,
            options
        )
        helper.setText(com.mitanor.base.R.id.tvTitle, item.title)
        helper.setText(com.brivario.search.R.id.tvDes, item.describe)
        helper.setText(R.id.tvAuthorization, item.author)

        val mPublishTimeTv = helper.getView<TextView>(R.id.tvDate)
        mPublishTimeTv.setText(item.publishTime)
        // Visibility is set on both branches because view holders are recycled, so a view hidden
        // for one item would otherwise stay hidden for the next. TextUtils.isEmpty treats null as
        // empty.
        mPublishTimeTv.setVisibility(if (TextUtils.isEmpty(item.publishTime)) View.GONE else View.VISIBLE)

        val tvCustomFlag = helper.getView<TextView>(R.id.tvCustomFlag)
        tvCustomFlag.setText(item.tip)
        tvCustomFlag.setVisibility(if (!TextUtils.isEmpty(item.tip)) View.VISIBLE else View.GONE)
    }
}
