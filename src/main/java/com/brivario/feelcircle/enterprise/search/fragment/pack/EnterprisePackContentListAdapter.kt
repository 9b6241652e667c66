/*
 * Binds each ContentBean row with a title shown as "# title", with the keyword passed for
 * highlighting through DeprecatedUtil.fromSpannable, and the summary below it.
 */
package com.brivario.feelcircle.enterprise.search.fragment.pack

import android.graphics.Color
import android.text.TextUtils
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.utils.DeprecatedUtil
import com.brivario.feelcircle.R
import com.brivario.feelcircle.bean.ContentBean

class EnterprisePackContentListAdapter
    : BaseQuickAdapter<ContentBean, BaseViewHolder>(R.layout.feel_circle_item_enterprise_pack_all){
    override fun convert(helper: BaseViewHolder, item: ContentBean) {
        helper?.apply {
            val tvTitle = getView<TextView>(R.id.tvTitle)
            // The title is black only when a keyword is set and the title contains it
            // case-sensitively, since ignoreCase is false. Otherwise it is grey. For example,
            // keyword "app" with title "App" stays grey, and so does any title with no keyword.
            tvTitle.setTextColor(if(!TextUtils.isEmpty(item.keyword) && item.title.contains(item.keyword,false)){
                Color.parseColor("#ff000000")
            } else Color.parseColor("#FF666666"))
            tvTitle.text = DeprecatedUtil.fromSpannable("# ${item.title}",item.keyword,"#FFD49F52")

            setText(R.id.tvDes,item.summary)
        }
    }
}
