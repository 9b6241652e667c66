/*
 * Binds each HelpCategoryBean to an item_help row showing its icon, title and description; the
 * activity supplies the data and handles item clicks.
 */
package com.mitanor.qiye.personal.help

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.utils.ImageUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.personal.bean.HelpCategoryBean
import com.mitanor.shukeui.utils.getImageOption_132_132

class HelpAdapter : BaseQuickAdapter<HelpCategoryBean, BaseViewHolder>(R.layout.item_help) {

    override fun convert(helper: BaseViewHolder, item: HelpCategoryBean) {
        // item.icon is loaded into ivIcon through ImageUtils with the 132×132 image option, and
        // the title and description are set as plain text.
        helper.getView<ImageView>(R.id.ivIcon).let {
            ImageUtils.loadImage(
                    it,
                    item.icon,
                    getImageOption_132_132()
            )
        }
        helper.setText(R.id.tvTitle, item.title)
        helper.setText(R.id.tvDes, item.description)
    }

}
