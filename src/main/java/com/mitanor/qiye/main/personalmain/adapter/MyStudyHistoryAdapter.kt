/*
 * Shows the user's study history in item_mystudy rows and handles taps itself. Each tap opens a
 * book or course page according to the item type and then sends a tracking event with the item's
 * id and title.
 */
package com.mitanor.qiye.main.personalmain.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.utils.ImageUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukebase.bean.PlayerParameter
import com.mitanor.shukebase.statistics.SkStaticsUtil
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukehttp.bean.MyStudyHistoryBean

class MyStudyHistoryAdapter : BaseQuickAdapter<MyStudyHistoryBean, BaseViewHolder>(R.layout.item_mystudy) ,
    BaseQuickAdapter.OnItemClickListener
{

    // Registers the adapter as its own click listener, so any screen using it gets navigation
    // without extra wiring.
    init {
        onItemClickListener = this
    }

    // The same default image is passed for both ImageOptions arguments, and covers are drawn with
    // corner radius 6.
    private val option =
        ImageOptions(R.mipmap.brivario_ui_img_default_102_130,R.mipmap.brivario_ui_img_default_102_130)
            .apply {
                this.radius=6
            }

    override fun convert(helper: BaseViewHolder, item: MyStudyHistoryBean) {
        ImageUtils.loadImageRadius(helper.getView(R.id.ivCover),item.cover,option)
        // Only type 0 gets the book label; every other value, not just 1, is shown with the course
        // label.
        helper.setText(R.id.tvTag,if (item.type==0) "书籍" else "课程")
        helper.setText(R.id.tvTitle,item.title)
        helper.setText(R.id.tvAuthor,item.authorName)
        // Both values are joined with " | ", so a last reading time of A and a play percent of B
        // show as "A | B".
        helper.setText(R.id.tvDes,"${item.lastReadingTime} | ${item.playPercent}")
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        var title="";
        var contentString="";
        var trackKey="";
        // The position indexes the adapter's own data list, so it must be a valid index into that
        // list.
        var  data = (this.data[position] as MyStudyHistoryBean)
        title=data.title
        if (data.type==0){
            contentString=data.contentId.toString()
            trackKey="tap_learn_history_book"
            // A lockStatus of 0 opens the book detail page. Any other value goes straight to the
            // player, with mode 1 in the QiYe version and 4 otherwise.
            if (data.lockStatus==0){
                IntentUtil.go2BookDetail(mContext,data.contentId)
            }else{
                IntentUtil.go2Player(mContext,PlayerParameter(data.contentId, if (AppInfoUtil.isQiYeVersion()) 1 else 4));
            }
        }else if (data.type==1){
            contentString=data.packId.toString()
            trackKey="tap_learn_history_course"
            IntentUtil.go2PackDetail(mContext,data.packId)
        }
        // This call is reached for every tap. For a type other than 0 or 1, there is no
        // navigation, and trackKey and contentString keep their initial values.
        SkStaticsUtil.trackIdName(trackKey,contentString,title);

    }
}
