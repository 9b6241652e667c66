/*
 * Shows saved classroom items in a list, with each row's cover image and title, and opens the
 * classroom detail screen for the chosen item. Both overrides read the entry at the given position
 * in getData() and cast it to CollectContentBean.
 */
package com.mitanor.qiye.enterprise.collect.classroom

import android.content.Context
import android.widget.ImageView

import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.utils.ImageUtils
import com.mitanor.qiye.enterprise.collect.base.EnterpriseBaseCollectAdapter
import com.mitanor.qiye.enterprise.collect.common.CollectContentBean
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukeui.utils.getImageOption_339_153

class EnterpriseClassroomAdapter(val context: Context) : EnterpriseBaseCollectAdapter(com.mitanor.qiye.R.layout.item_classroom_collect) {
    override fun collectBindItem(holder: BaseViewHolder, position: Int) {
        // The cast throws if the list holds any other entry type.
        val it = getData()[position] as CollectContentBean

        ImageUtils.loadImage(holder.getView<ImageView>(com.brivario.search.R.id.ivTitle), it.coverUrl, getImageOption_339_153())
        holder.setText(com.mitanor.base.R.id.tvTitle, it.contentTitle)
    }

    override fun intent(position: Int) {
        // If extra or clientCourseId is null, -1 is passed as the course id.
        IntentUtil.go2ClassroomDetail(context, (getData()[position] as CollectContentBean).extra?.clientCourseId ?: -1)
    }
}
