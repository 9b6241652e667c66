/*
 * Binds each book list entry into an item row: it sizes the cover to the current screen width,
 * loads the cover image with rounded corners and a default image resource, and then sets the title
 * and summary text.
 */
package com.mitanor.qiye.common.activity.booklist

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.utils.DensityUtil
import com.mitanor.base.utils.ImageUtils
import com.mitanor.base.utils.ScreenUtils
import com.mitanor.qiye.AppApplication
import com.mitanor.qiye.R
import com.mitanor.shukehttp.bean.BooklistVOListBean

class BookListAdapter : BaseQuickAdapter<BooklistVOListBean, BaseViewHolder>(R.layout.item_book_list) {
    override fun convert(helper: BaseViewHolder, item: BooklistVOListBean) {
        val img = helper.getView<ImageView>(R.id.imgBookList)
        val title = helper.getView<TextView>(R.id.tvBookListTitle)
        val summary = helper.getView<TextView>(R.id.tvBookListSummary)

        // Cover height follows the screen width minus the horizontal margins
        val h = ScreenUtils.getBookListHeight(ScreenUtils.getScreenWidth(AppApplication.getApp()) - DensityUtil.dip2px(40f)).toInt()
        // The params object is changed and then assigned back, because setting layoutParams again
        // makes the view request a new layout; changing only the height field would not resize an
        // already laid-out row.
        val layoutParams = img.layoutParams
        layoutParams.height = h
        img.layoutParams = layoutParams
        // The cover loads after the height is fixed, so the image is drawn into the final size
        // rather than the one from the recycled row.
        ImageUtils.loadImageRadius(img, item.booklistImage,
                ImageOptions(0, R.mipmap.brivario_ui_img_default_339_153).apply {
                    radius = 5
                })
        title.text = item.booklistTitle
        summary.text = item.booklistSummary
    }
}
