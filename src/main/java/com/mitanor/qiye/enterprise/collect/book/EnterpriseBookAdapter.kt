/*
 * Shows the cover of each collected book and opens the right screen when one is tapped. Both
 * overrides read the inherited data list at the given position. A tap checks extra.lockStatus to
 * choose between the book detail screen and the player, and both paths pass extra.contentId.
 */
package com.mitanor.qiye.enterprise.collect.book

import android.content.Context
import android.widget.ImageView

import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.utils.ImageUtils
import com.mitanor.qiye.enterprise.collect.base.EnterpriseBaseCollectAdapter
import com.mitanor.qiye.enterprise.collect.common.CollectContentBean
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukebase.bean.PlayerParameter
import com.mitanor.shukeui.utils.getImageOption_339_153

class EnterpriseBookAdapter(val context: Context) : EnterpriseBaseCollectAdapter(com.mitanor.qiye.R.layout.item_collect_book) {

    override fun collectBindItem(holder: BaseViewHolder, position: Int) {
       
        // The ImageView id is taken from the com.brivario.search R class rather than this module's
        // R.
        val target = holder.getView<ImageView>(com.brivario.search.R.id.ivTitle)

        val coverUrl = data[position].coverUrl
        
        // The image option's radius is set to 4 before the cover is loaded into the view.
        ImageUtils.loadImageRadius(target, coverUrl, getImageOption_339_153().apply { radius = 4 })
        
        
    }

    override fun intent(position: Int) {
        // Unlocked books open the detail page, otherwise go straight to the player
        if (data[position].extra?.lockStatus==0) {
            // A missing extra or contentId falls back to -1 as the id.
            IntentUtil.go2BookDetail(context,data[position].extra?.contentId?:-1)
        }else{
            // The second PlayerParameter argument is always the literal 3.
            IntentUtil.go2Player(context, PlayerParameter(data[position].extra?.contentId?:-1, 3))
        }
    }

}
