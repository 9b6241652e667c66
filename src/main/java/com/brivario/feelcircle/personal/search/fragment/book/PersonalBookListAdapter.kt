/*
 * Binds each BookBean into a search result row: a cover image with rounded corners, a title
 * coloured by whether it matches the keyword, and the summary text.
 */
package com.brivario.feelcircle.personal.search.fragment.book

import android.graphics.Color
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.utils.DeprecatedUtil
import com.mitanor.base.utils.ImageUtils
import com.brivario.feelcircle.R
import com.brivario.feelcircle.bean.BookBean

class PersonalBookListAdapter:BaseQuickAdapter<BookBean, BaseViewHolder>(R.layout.feel_circle_item_personal_book) {

    /**
     * One options object is shared by every row's image load, and its radius of 6 is passed to
     * `ImageUtils.loadImageRadius`.
     */
    private val options = ImageOptions().apply {
        radius = 6
    }

    override fun convert(helper: BaseViewHolder, item: BookBean) {
        val iv = helper.getView<ImageView>(R.id.iv)
        var title = helper.getView<TextView>(R.id.tvTitle)
        // The title is black when there is no keyword or the title contains it exactly
        // (case-sensitive), and grey otherwise. For example, keyword "sea" makes "Deep sea" black
        // and "Ocean" grey.
        title.setTextColor(Color.parseColor(if (TextUtils.isEmpty(item.keyword) || item.title.contains(item.keyword)) "#ff000000" else "#FF999999" ))
        // The title gets a "# " prefix and is passed to `fromSpannable` together with the keyword
        // and a colour string.
        title.text = DeprecatedUtil.fromSpannable("# "+item.title,item.keyword,"#FFE7A208")
        helper.setText(R.id.tvDes,item.summary)
        ImageUtils.loadImageRadius(iv,item.cover, options)
    }
}
