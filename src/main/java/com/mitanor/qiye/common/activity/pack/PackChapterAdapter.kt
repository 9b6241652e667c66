/*
 * Renders each chapter as one list row and builds its lessons by hand into a nested LinearLayout,
 * which is rebuilt on every bind. For each lesson it checks the content currently held by
 * PlayInstance. When showPlaying is set, the matching lesson gets an animated icon and a selected,
 * normal-weight title, while every other lesson shows a lock or play icon and a bold title. Taps
 * on a lesson row are passed to onItemClick, which the owner assigns. Small View extensions let
 * the inflated lesson views chain lookups the way BaseViewHolder does.
 */
package com.mitanor.qiye.common.activity.pack

import android.graphics.Typeface
import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.IdRes

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.qiye.R
import com.mitanor.qiye.aliplayer.player.PlayInstance
import com.mitanor.qiye.common.bean.PackChapter
import com.mitanor.qiye.common.bean.PackItem

class PackChapterAdapter(private val showPlaying: Boolean = false) :
    BaseQuickAdapter<PackChapter, BaseViewHolder>(R.layout.item_packdetail_chapter) {

    override fun convert(helper: BaseViewHolder, item: PackChapter) {
        helper.setText(R.id.tvChapterName, item.chapterTitle)
            .setText(R.id.tvCount, "(共${item.total}节)")
            .setGone(R.id.clTitle, item.chapterFlag == 1)
        val llList: LinearLayout = helper.getView(R.id.llList)
        // A recycled holder still holds the previous chapter's lessons, so without this the rows
        // would pile up.
        llList.removeAllViews()
        item.list.forEach {
            val v =
                LayoutInflater.from(llList.context).inflate(R.layout.item_pack_intro, llList, false)
            // INVISIBLE rather than GONE keeps the free badge's space reserved on lessons that are
            // not trials.
            v.getView<View>(R.id.ivFree).visibility = if (it.trialFlag == 1) View.VISIBLE
            else View.INVISIBLE
            val ivLockState: ImageView = v.getView(R.id.ivLockState)
            val play = PlayInstance.get().playInfo
            val isPlay = play != null && it.contentId == play.contentId
            // The animated icon needs both a lesson that matches the playing content and
            // showPlaying; otherwise lockStatus 0 shows the lock icon and any other value shows
            // the play icon.
            if (isPlay && showPlaying) {
                ivLockState.setImageResource(R.drawable.play_anim)
                val frameAnimation = ivLockState.drawable
                if (frameAnimation is AnimationDrawable) {
                    // The frame animation loaded by setImageResource does not run until start is
                    // called.
                    frameAnimation.start()
                }
            } else ivLockState.setImageResource(
                if (it.lockStatus == 0) R.mipmap.ic_lock else R.mipmap.ic_play
            )
            v.setGone(R.id.tvLastLearn, it.latestLearnFlag == 1)
                .setText(R.id.tvDuration, it.durationLabel)
                .setText(R.id.tvCurrent, it.learnProgress)
            val tvTitle: TextView = v.getView(com.mitanor.base.R.id.tvTitle)
            tvTitle.text = it.title
            var select = false
            if (showPlaying) {
                val play = PlayInstance.get().playInfo
                if (play != null) select = it.contentId == play.contentId
            }
            tvTitle.isSelected = select
            // A selected (playing) title is drawn at normal weight and all others in bold.
            if (tvTitle.isSelected) {
                tvTitle.setTypeface(null, Typeface.NORMAL)
            } else {
                tvTitle.setTypeface(null, Typeface.BOLD)
            }
            // it is the PackItem of this loop pass, so each row reports its own lesson; with no
            // listener set a tap does nothing.
            v.setOnClickListener { _ -> onItemClick?.invoke(it) }
            llList.addView(v)
        }
    }

    /**
     * Each helper returns the receiver so calls can be chained on one lesson view.
     */
    private fun View.setText(id: Int, des: String?): View {
        val view = getView<TextView>(id)
        view.text = des
        return this
    }

    /**
     * true gives VISIBLE and false gives GONE, the same as the library's setGone.
     */
    private fun View.setGone(id: Int, visible: Boolean): View {
        getView<View>(id).visibility = if (visible) View.VISIBLE else View.GONE
        return this
    }

    private fun View.setImageResource(id: Int, res: Int): View {
        getView<ImageView>(id).setImageResource(res)
        return this
    }

    /**
     * T is inferred from the caller's declared type, and the lookup is scoped to this lesson view.
     */
    private fun <T : View> View.getView(@IdRes id: Int): T {
        val view = findViewById<T>(id)
        return view
    }

    var onItemClick: ((PackItem) -> Unit)? = null
}
