/*
 * Binds classroom history entries to list rows and opens a matching viewer when a row is chosen.
 * historyBindItem fills each row's cover, type icon, titles and progress bar from a
 * HistoryContentBean. intent looks up the row in the adapter's data and sends it to either a
 * player or an office viewer, based on the material type in its extra field.
 */
package com.mitanor.qiye.enterprise.history.classroom

import android.content.Context
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.utils.ImageUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.enterprise.history.base.EnterpriseBaseHistoryAdapter
import com.mitanor.qiye.enterprise.history.common.HistoryContentBean
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukebase.bean.PlayerParameter
import com.mitanor.shukeui.utils.getImageOption_339_153

class EnterpriseClassroomAdapter(val context: Context) :
    EnterpriseBaseHistoryAdapter(R.layout.item_classroom_history) {

    override fun historyBindItem(holder: BaseViewHolder, item: HistoryContentBean) {
        ImageUtils.loadImage(holder.getView(R.id.ivTitle), item.coverUrl, getImageOption_339_153())
        holder.getView<ImageView>(R.id.ivIcon).setImageResource(item.recordTypeIcon)
        holder.getView<TextView>(R.id.tvTitle).text = item.contentTitle
        holder.getView<TextView>(R.id.tvSubTitle).text = item.subtitle
        holder.getView<ProgressBar>(R.id.progress).setProgress(item.progress.toInt())
    }

    override fun intent(position: Int) {
        val itemData = data[position]
        val itemMaterialType = itemData.extra?.materialType
        // Types 1 and 2 open the player and types 3 to 5 open the office viewer; a null extra or
        // any other type does nothing.
        if (itemMaterialType == 1 || itemMaterialType == 2) {
            // A missing material id falls back to 0, and -1 is passed as the second parameter.
            val parameter = PlayerParameter(itemData.extra?.clientCourseMaterialId ?: 0, -1)
            IntentUtil.go2Player(context, parameter)
        } else if (itemMaterialType == 3 || itemMaterialType == 4 || itemMaterialType == 5) {
            IntentUtil.go2Office(
                context,
                itemData.extra?.clientCourseMaterialId ?: 0,
                itemData.extra?.materialType ?: 0
            )
        }
    }

}
