/*
 * Shows the user's unlocked books and courses in the same item_mystudy row layout as the history
 * list. Taps open the player for books and the pack detail page for courses, then send a tracking
 * event.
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
import com.mitanor.shukehttp.bean.MyStudyUnlockBean

class MyStudyUnlockAdapter : BaseQuickAdapter<MyStudyUnlockBean, BaseViewHolder>(R.layout.item_mystudy) ,
    BaseQuickAdapter.OnItemClickListener
{


    // The adapter listens to its own item clicks, so navigation works wherever it is attached.
    init {
        onItemClickListener = this
    }

    // Covers use the same default image for both ImageOptions arguments and are drawn with corner
    // radius 6.
    private val option =
        ImageOptions(R.mipmap.brivario_ui_img_default_102_130,R.mipmap.brivario_ui_img_default_102_130)
            .apply {
                this.radius=6
            }

    override fun convert(helper: BaseViewHolder, item: MyStudyUnlockBean) {
        ImageUtils.loadImageRadius(helper.getView(R.id.ivCover),item.cover,option)
        // Type 0 shows the book label, and any other type shows the course label.
        helper.setText(R.id.tvTag,if (item.type==0) "书籍" else "课程")
        helper.setText(R.id.tvTitle,item.title)
        helper.setText(R.id.tvAuthor,item.authorName)
        // The row shows the unlock type label and the expiry time, joined by " | ".
        helper.setText(R.id.tvDes,"${item.unlockTypeLabel} | ${item.expiredTime}")
    }

    // Unlike the history adapter, there is no lockStatus check here: every type 0 tap opens the
    // player directly.
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        var title="";
        var contentString="";
        var trackKey="";
        // The position must be a valid index into the adapter's data list.
        var  data = (this.data[position] as MyStudyUnlockBean)
        title=data.title
        if (data.type==0){
            contentString=data.contentId.toString()
            trackKey="tap_learn_unlock_book"
            //解开锁了 去播放页
            IntentUtil.go2Player(mContext,PlayerParameter(data.contentId, if (AppInfoUtil.isQiYeVersion()) 1 else 4));
        }else if (data.type==1){
            contentString=data.packId.toString()
            trackKey="tap_learn_unlock_course"
            // Courses are opened by packId rather than contentId, and packId is also the id sent
            // to tracking.
            IntentUtil.go2PackDetail(mContext,data.packId)
        }
        // Runs after either branch. For any type other than 0 or 1, only this call happens, with
        // the initial trackKey and contentString.
        SkStaticsUtil.trackIdName(trackKey,contentString,title);

    }
}
