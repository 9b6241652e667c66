/*
 * Binds BookBean rows for the book search results. Each row shows the title prefixed with "# " and
 * the search keyword highlighted, the summary, and a cover image with rounded corners.
 */
package com.brivario.feelcircle.enterprise.search.fragment.book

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

class EnterpriseBookListAdapter: BaseQuickAdapter<BookBean, BaseViewHolder>(R.layout.feel_circle_item_enterprise_book) {

    private val options = ImageOptions()
    init {
        // The same options object, with radius 6, is reused for every cover in loadImageRadius.
        options.radius = 6


    }

    override fun convert(
        helper: BaseViewHolder,
        item: BookBean
    ) {

        val iv = helper.getView<ImageView>(R.id.iv)

        val extra = "# "+item.title
        helper.getView<TextView>(R.id.tvTitle).let {

            // The match is case-sensitive because ignoreCase is false. With an empty keyword the
            // title stays black; a title that does not contain the keyword is greyed out.
            val color = if (TextUtils.isEmpty(item.keyword)||item.title.contains(item.keyword,false)) "#ff000000" else "#FF999999"
            it.setTextColor(Color.parseColor(color))
            // The highlight runs over extra, so the "# " prefix is part of the text that is
            // searched.
            it.text = DeprecatedUtil.fromSpannable(extra,item.keyword,"#FFD49F52")
        }

       helper.setText(R.id.tvDes,item.summary)

        ImageUtils.loadImageRadius(iv,item.cover,options)



    }

}
