/*
 * Binds enterprise classroom rows: a cover image with rounded corners, the summary, and a title
 * prefixed with "# " whose keyword is highlighted and whose colour shows whether it matches the
 * search.
 */
package com.brivario.feelcircle.enterprise.search.fragment.enterprisepack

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
import com.brivario.feelcircle.bean.EnterpriseBean

class EnterpriseClassroomListAdapter : BaseQuickAdapter<EnterpriseBean, BaseViewHolder>(R.layout.feel_circle_item_enterprise_classroom) {

    private val options = ImageOptions()

    /**
     * One options object with radius 6 is shared by every row's image load.
     */
    init { options.setRadius(6)}

    override fun convert(helper: BaseViewHolder, item: EnterpriseBean) {
        val iv = helper.getView<ImageView>(R.id.iv)
        val tvTitle = helper.getView<TextView>(R.id.tvTitle)
        tvTitle.setTextColor(
            if (!TextUtils.isEmpty(item.keyword) && !item.title.contains(item.keyword)) {
                Color.parseColor("#FF999999")

            } else {
                Color.parseColor("#ff000000")
            }
        )
        tvTitle.text = DeprecatedUtil.fromSpannable("# ${item.title}", item.keyword, "#FFD49F52")

        helper.setText(R.id.tvDes, item.summary)
        ImageUtils.loadImageRadius(iv, item.cover, options)
    }
}
