/*
 * Lists a player queue's items and highlights the one whose contentId matches the player's current
 * PlayInfo. The constructor uses the queue's list as adapter data and records the matching
 * position in selectIndex, and freshQueue later swaps in another queue. While attached to a
 * RecyclerView, the adapter listens for player state changes through PlayInstance, and a state-9
 * event carrying a different PlayInfo redraws every row. A delete button calls onDelete only when
 * queueType is 4.
 */
package com.mitanor.qiye.adapter

import android.graphics.Typeface
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.aliyun.player.nativeclass.MediaInfo
import com.aliyun.player.nativeclass.TrackInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.utils.UIUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.aliplayer.imp.ImpPlayerStateChange
import com.mitanor.qiye.aliplayer.player.PlayInstance
import com.mitanor.qiye.common.bean.PlayInfo
import com.mitanor.shukebase.bean.PlayBean
import com.mitanor.shukebase.bean.PlayerQueue
import com.mitanor.shukeui.utils.clickNoRepeat

class PlayQueueAdapter(
    var showingQueue: PlayerQueue
) : BaseQuickAdapter<PlayBean, BaseViewHolder>(R.layout.item_play_queue), ImpPlayerStateChange {

    /**
     * Invoked with the tapped row's item; when null, taps do nothing.
     */
    var onDelete: ((PlayBean) -> Unit)? = null
    /**
     * Compared by contentId in init and convert; replaced on a state-9 event or in freshQueue.
     */
    private var currentMusic: PlayInfo? = PlayInstance.get().playInfo
    /**
     * Stays 0 when the queue is null or nothing matches; freshQueue and state changes never
     * recompute it.
     */
    var selectIndex = 0

    init {
        if (showingQueue.queue != null) {
            // mData now refers to the same list object as showingQueue.queue.
            mData = showingQueue.queue
            for ((index, playBean) in mData.withIndex()) {
                if (playBean.contentId == currentMusic?.contentId) {
                    // break keeps the first matching position when contentIds repeat.
                    selectIndex = index
                    break
                }
            }
        }
    }


    override fun convert(helper: BaseViewHolder, item: PlayBean) {
        val ivProgress: ImageView = helper.getView(R.id.ivAnim)
        val tvTitle: TextView = helper.getView(com.mitanor.base.R.id.tvTitle)
        val tvArtist: TextView = helper.getView(com.brivario.search.R.id.tvProgress)
        val ivDelete: ImageView = helper.getView(R.id.ivDelete)
        // 只有队列类型为 4 时显示删除按钮
        if (showingQueue.queueType == 4) {
            ivDelete.visibility = View.VISIBLE
            ivDelete.clickNoRepeat {
                onDelete?.invoke(item)
            }
        } else {
            ivDelete.visibility = View.INVISIBLE
        }
        if (item.contentId == currentMusic?.contentId) {
            if (showingQueue.queueType == 4) {
                // The playing row never shows a delete button, even in a type-4 queue.
                ivDelete.visibility = View.INVISIBLE
            }
            //播放中状态显示播放
            ivProgress.visibility = View.VISIBLE
            (ivProgress.drawable as AnimationDrawable).start()
            //接着就是显示color样式
            tvTitle.setTextColor(UIUtils.getColor(R.color.color_333333))
            tvArtist.setTextColor(UIUtils.getColor(R.color.color_333333))
            tvTitle.typeface = Typeface.DEFAULT_BOLD
            tvArtist.typeface = Typeface.DEFAULT_BOLD

        } else {
            //未播放的样式，播放控件隐藏
            ivProgress.visibility = View.GONE
            tvTitle.setTextColor(UIUtils.getColor(R.color.list_title_not_play))
            tvArtist.setTextColor(UIUtils.getColor(R.color.list_author_not_play))
            // Fake bold is cleared only here; the playing branch uses a bold typeface instead.
            tvTitle.paint.isFakeBoldText = false
            tvArtist.paint.isFakeBoldText = false
            tvTitle.typeface = Typeface.DEFAULT
            tvArtist.typeface = Typeface.DEFAULT
        }
        tvTitle.text = item.title
        tvArtist.text = item.durationLabel
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Paired with the removal in onDetachedFromRecyclerView, so a detached adapter stops
        // receiving player events.
        PlayInstance.get().addPlayerStateChange(this)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        PlayInstance.get().removePlayerStateChange(this)
    }

    override fun onPlayerStateChange(state: Int, playInfo: PlayInfo) {
        // Uses equality on PlayInfo, not contentId, and ignores every other state.
        if (state == 9 && playInfo != currentMusic) {
            currentMusic = playInfo
            // Redraws all rows because neither the old nor the new playing position is tracked.
            notifyDataSetChanged()
        }
    }

    fun freshQueue(showingQueue: PlayerQueue) {
        this.showingQueue = showingQueue
        // A null queue becomes an empty list, so convert runs for no rows.
        mData = showingQueue.queue ?: ArrayList()
        // Re-read here so the highlight matches the player even if events were missed while
        // detached.
        currentMusic = PlayInstance.get().playInfo
        notifyDataSetChanged()
    }
}
