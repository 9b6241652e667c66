/*
 * Binds one content row inside an expanded pack: a "# "-prefixed title, handed to the formatter
 * with the keyword and a highlight colour, plus the summary.
 */
package com.brivario.feelcircle.personal.search.fragment.pack

import android.graphics.Color
import android.text.TextUtils
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.utils.DeprecatedUtil
import com.brivario.feelcircle.R
import com.brivario.feelcircle.bean.ContentBean

class PersonalPackContentListAdapter: BaseQuickAdapter<ContentBean, BaseViewHolder>(R.layout.feel_circle_item_personal_pack_all) {

    override fun convert(helper: BaseViewHolder, item: ContentBean) {
       val tv= helper.getView<TextView>(R.id.tvTitle)
            // An empty keyword always leaves the title grey; keyword "cat" with title "a cat"
            // turns it black.
            tv.setTextColor(Color.parseColor(if(!TextUtils.isEmpty(item.keyword)&& item.title.contains(item.keyword)) "#ff000000" else "#FF666666"))
        tv.text= DeprecatedUtil.fromSpannable("# "+item.title,item.keyword, "#FFE7A208")
        helper.setText(R.id.tvDes,item.summary)
    }
}
