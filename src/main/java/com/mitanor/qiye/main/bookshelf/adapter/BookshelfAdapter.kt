/*
 * Binds each MusicBean of the bookshelf into a row with its cover, title, author, a play-status
 * icon and a trial or duration label, and opens the player when a row is tapped. The adapter
 * registers itself as its own item click listener in init. Taps therefore reach onItemClick, which
 * reads the bean at the tapped position from the adapter's data, logs a tap event and passes the
 * numeric content id to IntentUtil.go2Player. convert compares each row's content id with
 * PlayInstance's current playInfo, so the icon reflects playback state as of the moment the row is
 * bound.
 */
package com.mitanor.qiye.main.bookshelf.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.utils.DateUtil
import com.mitanor.base.utils.ImageUtils
import com.mitanor.base.utils.UIUtils
import com.mitanor.qiye.aliplayer.player.PlayInstance
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukebase.bean.PlayerParameter
import com.mitanor.shukebase.db.MusicBean
import com.mitanor.shukebase.statistics.SkStaticsUtil
import com.brivario.search.R

class BookshelfAdapter(@LayoutRes layoutResId: Int) :
    BaseQuickAdapter<MusicBean, BaseViewHolder>(layoutResId), OnItemClickListener {

    init {
        // BaseQuickAdapter dispatches row clicks to onItemClickListener, so without this
        // assignment onItemClick below would never run.
        onItemClickListener = this
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Any exception from the position lookup or from toInt on a non-numeric content_id is
        // caught, and the tap then does nothing.
        try {
            val item: MusicBean? = data[position]
            if (item != null) {
                SkStaticsUtil.trackIdName("tap_bookshelf_list_item",item.content_id, item.contentTitle)
                val contentId = item.content_id.toInt()
                val playerParameter = PlayerParameter(contentId, 4)
                IntentUtil.go2Player(mContext, playerParameter)
            }
        } catch (e: Exception) {
        }
    }

    override fun convert(helper: BaseViewHolder, item: MusicBean) {
        val ivTitle: ImageView = helper.getView(R.id.ivTitle)
        var ivPlayStatus: ImageView = helper.getView(com.mitanor.qiye.R.id.ivPlayStatus)
        val tvTitle: TextView = helper.getView(com.mitanor.base.R.id.tvTitle)
        val tvAuthor: TextView = helper.getView(R.id.tvAuthor)
        val tvProgress: TextView =  helper.getView(R.id.tvProgress)

        val imageOptions = ImageOptions(com.mitanor.qiye.R.mipmap.brivario_ui_img_default_102_130, com.mitanor.qiye.R.mipmap.brivario_ui_img_default_102_130)
        ImageUtils.loadImageFitCenter(ivTitle, item.contentCover, imageOptions)
        val playInfo = PlayInstance.get().playInfo
        var playing = false
        // When playInfo is null the row is drawn as not playing, and a match needs the row's
        // content_id, parsed as an Int, to equal playInfo.contentId exactly.
        if (playInfo != null && item.content_id.toInt() == playInfo.contentId) {
            playing = true
        }
        if (playing) {
            ivPlayStatus.setImageResource(com.mitanor.qiye.R.mipmap.bookshelf_play)
        } else {
            ivPlayStatus.setImageResource(com.mitanor.qiye.R.mipmap.bookshelf_pause)
        }
        tvTitle.text = item.contentTitle
        tvAuthor.setText(item.author_name + " 著")
        // Only lockStatus 0 and 1 set the label; any other value leaves the text and color the
        // recycled view held from the row it showed before.
        if (item.lockStatus == 0) {
            tvProgress.text = "可试听"
            tvProgress.setTextColor(UIUtils.getColor(com.mitanor.qiye.R.color.brivario_ui_personal_color))
        } else if (item.lockStatus == 1) {
            tvProgress.text = DateUtil.getPatchedTimeStr(item.audioDuration)
            tvProgress.setTextColor(UIUtils.getColor(com.mitanor.qiye.R.color.color_999999))
        }
    }

}
