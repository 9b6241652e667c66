/*
 * Binds each MusicBean to an item_course_details row with its title, duration and formatted file
 * size. It registers the delete button so that the activity's child-click listener receives taps
 * on it.
 */
package com.mitanor.qiye.domain.download.course

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.utils.SDCardUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.view.singleview.ConstInfo
import com.mitanor.shukebase.db.MusicBean

class CourseDownloadAdapter :BaseQuickAdapter<MusicBean,CourseDownloadAdapter.SwipeHolder>(R.layout.item_course_details){

    override fun convert(helper: SwipeHolder, item: MusicBean) {
        val title = helper.itemView.findViewById<TextView>(R.id.titleTxt)
        val durationTxt = helper.itemView.findViewById<TextView>(R.id.durationTxt)
        val sizeTxt = helper.getView<TextView>(R.id.sizeTxt)
        title.text = item.contentTitle
        // A null duration is written back to the bean itself as "0", so the row shows zero time.
        if(item.audioDuration == null){
            item.audioDuration = "0"
        }
        // The duration text is scaled by 1000 before formatting, so "2.5" becomes 2500; text that
        // is not numeric throws in toFloat.
        durationTxt.text = ConstInfo.stringForTime((item.audioDuration.toFloat()*1000).toInt())
        sizeTxt.text = SDCardUtils.formatFileSize(item.fileSize,false)

        helper.addOnClickListener(R.id.btnDelete)
    }

    inner class SwipeHolder(view: View) : BaseViewHolder(view)

}
