/*
 * Binds PackContentItem rows in a horizontal pack list. The selected row is marked selected. The
 * playing row gets an animated icon and a bold title. Every other row gets a lock or play icon.
 * Callers set isAudio, currentPlay and selectContentId. Only assigning isAudio rebinds every row,
 * so changes to the other two show only after the caller refreshes the rows. getSelectPosition
 * maps selectContentId back to a list index.
 */
package com.mitanor.qiye.aliplayer.ui

import android.graphics.Typeface
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.utils.DensityUtil
import com.mitanor.qiye.R
import com.mitanor.qiye.common.bean.PlayInfo
import com.mitanor.shukehttp.bean.PackContentItem

class PlayerPackAdapter : BaseQuickAdapter<PackContentItem, BaseViewHolder>(R.layout.item_player_pack) {
    /**
     * Chooses the audio or video duration label for each row. The setter refreshes the whole list,
     * so the labels change at once.
     */
    var isAudio: Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var currentPlay: PlayInfo? = null
    var selectContentId: Int? = null

    override fun convert(helper: BaseViewHolder, item: PackContentItem) {
        val view = helper.itemView
        val margin = DensityUtil.dip2px(16f)
        val layoutParams = view.layoutParams as RecyclerView.LayoutParams
        layoutParams.leftMargin = margin
        // Only the last row gets a right margin. With 16dp margins, rows are spaced 16dp apart and
        // the list ends 16dp from the edge.
        layoutParams.rightMargin = if (helper.adapterPosition == itemCount - 1) margin else 0
        view.layoutParams = layoutParams
        helper.itemView.isSelected = item.contentId == selectContentId
        val tvTitle = helper.getView<TextView>(com.mitanor.base.R.id.tvTitle)
        tvTitle.text = item.contentTitle
        helper.setText(R.id.tvDuration, if (isAudio) item.audioDurationLabel else item.videoDurationLabel)
        val ivAnim = helper.getView<ImageView>(R.id.ivAnim)
        // The explicit null check keeps any row from being marked as playing while currentPlay is
        // null.
        val isCurrentPlaying = currentPlay != null && item.contentId == currentPlay?.contentId
        if (isCurrentPlaying) {
            ivAnim.setImageResource(R.drawable.play_anim)
            // The animation starts only if play_anim is an AnimationDrawable; any other drawable
            // is shown static.
            val animationDrawable = ivAnim.drawable
            (animationDrawable as? AnimationDrawable)?.start()
            tvTitle.setTypeface(null, Typeface.BOLD)
        } else {
            tvTitle.setTypeface(null, Typeface.NORMAL)
            // A lockStatus of 0 shows the lock icon; any other value shows the play icon.
            if (item.lockStatus == 0) {
                ivAnim.setImageResource(R.mipmap.ic_lock)
            } else {
                ivAnim.setImageResource(R.mipmap.ic_play)
            }
        }
        // INVISIBLE rather than GONE keeps row layout the same whether or not the trial tag shows.
        helper.getView<TextView>(R.id.tvTry).visibility = if (item.trialFlag == 1) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Linear scan that returns the first index whose contentId equals selectContentId. It returns
     * -1 if nothing matches or the data list is null.
     */
    fun getSelectPosition(): Int {
        mData?.forEachIndexed { index, packContentItem ->
            if (packContentItem.contentId == selectContentId) {
                return index
            }
        }
        return -1
    }
}
