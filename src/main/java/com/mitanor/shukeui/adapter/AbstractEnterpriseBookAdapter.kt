/*
 * Binds enterprise bookshelf entries into rows and routes both a row tap and a tap on the status
 * label through jump, which looks up the item and passes it to the subclass's onClick. The status
 * label shows the price label for locked content or a free-trial text for trial items, and is
 * hidden otherwise. When read counts are turned off, the count is hidden and the label is forced
 * to a read text, overriding those cases. The init block registers the adapter as its own item
 * listener.
 */
package com.mitanor.shukeui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.utils.ImageUtils
import com.mitanor.shukehttp.bean.ContentsItemBean
import com.mitanor.shukeui.R

/**
 *Desc:企业书架共用adapter
 */

abstract class AbstractEnterpriseBookAdapter(layoutResId: Int, private val isShowReadCount: Boolean = true) :
    BaseQuickAdapter<ContentsItemBean, BaseViewHolder>(layoutResId),
    BaseQuickAdapter.OnItemClickListener {

    override fun convert(helper: BaseViewHolder, item: ContentsItemBean) {
        val bookPic = helper.getView<ImageView>(R.id.book_img)
        val bookCount = helper.getView<TextView>(R.id.book_count)
        val lockStatus = helper.getView<TextView>(R.id.buy_status_text)
        val bookName = helper.getView<TextView>(R.id.book_tilte_text)
        val bookDes = helper.getView<TextView>(R.id.book_intro_text)
        val bookAuthor = helper.getView<TextView>(R.id.book_author_text)
        val bookTime = helper.getView<TextView>(R.id.book_time_text)
        ImageUtils.loadImageFitCenter(
            bookPic,
            item.contentCover,
            ImageOptions(R.mipmap.brivario_ui_img_default_102_130, R.mipmap.brivario_ui_img_default_102_130)
        )
        bookName.text = item.contentTitle
        bookDes.text = item.summary
        bookAuthor.text = item.author + "   著"
        bookTime.text = item.publishDate + "发布"
        // Lock status "0" is checked before trialFlag, so an item that is both gets the price
        // label. VISIBLE is set again in each shown case because a recycled row may arrive with
        // the label hidden.
        when {
            "0" == item.lockStatus -> {
                lockStatus.text = item.contentPriceLabel
                lockStatus.visibility = View.VISIBLE
            }
            item.trialFlag == 1 -> {
                lockStatus.text = "限时免费"
                lockStatus.visibility = View.VISIBLE
            }
            else -> {
                lockStatus.visibility = View.GONE
            }
        }
        lockStatus.setOnClickListener {
            // The position is read when the label is tapped, not when the row is bound, so an item
            // that has moved since binding still resolves to its current entry.
            jump(helper.absoluteAdapterPosition)
        }

        if (isShowReadCount) {
            bookCount.text = item.readerTotalLabel
            bookCount.visibility = View.VISIBLE
        } else {
            bookCount.visibility = View.GONE
            lockStatus.text = "阅读"
            lockStatus.visibility = View.VISIBLE
        }
    }

    init {
        setOnItemClickListener(this)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        jump(position)
    }

    private fun jump(position: Int) {
        val brivaRioContentsBean = data[position]
        onClick(brivaRioContentsBean)
    }

    abstract fun onClick(item: ContentsItemBean)
}
