/*
 * Landscape video controller that sits over the player and acts on a shared options panel. Taps on
 * the bottom-bar entries fill the panel (flOptions) with either the settings menu (llSetting) or a
 * value list (llValue, whose rows go into llC). A chosen value is applied to the PlayInstance or
 * AudioQuitTimer singletons, and then the panel is hidden. The lock button's selected state
 * decides whether showView reveals the top and bottom bars. freshUi runs whenever the view model's
 * showingQueue changes, and it updates the title, the next button and the period entry.
 */
package com.mitanor.qiye.aliplayer.videocontroller

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.aliyun.player.nativeclass.TrackInfo
import com.mitanor.base.view.isLand
import com.mitanor.qiye.R
import com.mitanor.qiye.aliplayer.player.PlayInstance
import com.mitanor.qiye.aliplayer.player.PlayerTypeEnum
import com.mitanor.qiye.aliplayer.ui.fragment.dialog.SpeedEnum
import com.mitanor.qiye.aliplayer.ui.fragment.dialog.TimeEnum
import com.mitanor.qiye.event.PlayerTipEvent
import com.mitanor.qiye.service.AudioQuitTimer
import com.mitanor.shukehttp.bean.PackContentItem
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.utils.setNoRepeatClick
import org.greenrobot.eventbus.EventBus

class PlayerVideoLandView : PlayerVideoBaseView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attr: AttributeSet?) : super(context, attr)
    constructor(context: Context, attr: AttributeSet?, defStyle: Int) : super(
        context, attr, defStyle
    )

    override fun getPlayerTypeEnum(): PlayerTypeEnum {
        return PlayerTypeEnum.PLAYER_NORMAL
    }

    override fun getLayoutId(): Int {
        return R.layout.player_video_land
    }

    /**
     * Fills the inherited view references from this layout's ids, so those ids must exist in
     * player_video_land.
     */
    override fun initBaseView() {
        play = findViewById(R.id.ivCPlay)
        current = findViewById(R.id.tvCProgress)
        total = findViewById(R.id.tvCEnd)
        seekBar = findViewById(R.id.sbCProgress)
        resolution = findViewById(R.id.tvCResolute)
        cover = findViewById(R.id.ivCover)
    }

    override fun initView() {
        // The view is passed as the lifecycle owner, so every new showingQueue value refreshes the
        // title and the next and period controls.
        vm?.showingQueue?.observe(this) { freshUi() }
    }

    override fun initListener() {
        findViewById<AppCompatImageView>(R.id.ivCNext).clickNoRepeat {
            vm?.toStatic("tap_content_play_video_next")
            impVideoController?.clickNext()
        }
        // Only lessons with lockStatus 1 load and close the panel. Tapping any other unselected
        // row leaves the list open.
        findViewById<TextView>(R.id.tvCPeriod).clickNoRepeat {
            closeAutoHide()
            showPlayList {
                if (it.lockStatus == 1) {
                    vm?.getPlayInfo(it.contentId)
                    hideSetting()
                }
            }
        }
        // Flips the lock state first, because showView reads it to decide whether the bars stay
        // hidden.
        findViewById<ImageView>(R.id.ivCLock).clickNoRepeat {
            findViewById<ImageView>(R.id.ivCLock).isSelected =
                !findViewById<ImageView>(R.id.ivCLock).isSelected
            showView()
        }
        findViewById<AppCompatImageView>(R.id.ivCBack).clickNoRepeat {
            impVideoController?.clickExitFullscreen()
        }
        findViewById<ImageView>(R.id.ivCDLNA).clickNoRepeat {
            impVideoController?.clickDLNA()
        }
        findViewById<ImageView>(R.id.ivCMore).clickNoRepeat {
            vm?.toStatic("tap_content_play_video_more")
            closeAutoHide()
            showSetting()
        }
        // The close text, the cancel text and the panel backdrop all dismiss the panel the same
        // way.
        setNoRepeatClick(
            findViewById<TextView>(R.id.tvSetClose),
            findViewById<FrameLayout>(R.id.flOptions),
            findViewById<TextView>(R.id.tvSetCancel)
        ) {
            hideSetting()
        }
        findViewById<TextView>(R.id.tvSpeed).clickNoRepeat {
            closeAutoHide()
            showSpeed {
                // The index is the row position, which matches SpeedEnum order because showSpeed
                // lists values in that order.
                PlayInstance.get().speed = SpeedEnum.values()[it]
                hideSetting()
            }
        }
        findViewById<TextView>(R.id.tvTime).clickNoRepeat {
            closeAutoHide()
            showTime { index ->
                TimeEnum.values()[index].apply {
                    EventBus.getDefault().post(PlayerTipEvent(toastMsg))
                    // Cancels the running timer before assigning the new status, so start begins
                    // from the newly chosen option.
                    AudioQuitTimer.getInstance().cancel()
                    AudioQuitTimer.getInstance().timerStatus = this
                    AudioQuitTimer.getInstance().start()
                }
                hideSetting()
            }
        }

        findViewById<TextView>(R.id.tvCResolute).clickNoRepeat {
            vm?.toStatic("tap_content_play_video_clarity")
            closeAutoHide()
            showResolution {
                // The track comes from the list that showResolution sorted by bitrate, not from
                // its original order.
                PlayInstance.get().selectTrackInfo(it)
                hideSetting()
            }
        }
    }

    /**
     * Hides the panel and both of its layers, then calls startHide, the counterpart of the
     * closeAutoHide call made before each panel opens.
     */
    private fun hideSetting() {
        findViewById<FrameLayout>(R.id.flOptions).visibility = View.GONE;
        findViewById<LinearLayout>(R.id.llSetting).visibility = View.GONE;
        findViewById<LinearLayout>(R.id.llValue).visibility = View.GONE;
        startHide()
    }

    /**
     * Opens the settings menu only; llValue keeps whatever visibility it already had.
     */
    private fun showSetting() {
        findViewById<FrameLayout>(R.id.flOptions).visibility = View.VISIBLE;
        findViewById<LinearLayout>(R.id.llSetting).visibility = View.VISIBLE;
    }

    /**
     * Does nothing if the pack list is null or empty, so the panel stays closed. Otherwise it
     * rebuilds one row per lesson in list order.
     */
    private fun showPlayList(onItemClick: (PackContentItem) -> Unit) {
        vm?.packItemList?.value?.run {
            if (isNotEmpty()) {
                findViewById<FrameLayout>(R.id.flOptions).visibility = View.VISIBLE;
                findViewById<LinearLayout>(R.id.llSetting).visibility = View.GONE;
                findViewById<LinearLayout>(R.id.llValue).visibility = View.VISIBLE;
                findViewById<LinearLayout>(R.id.llC).removeAllViews()
                findViewById<TextView>(R.id.tvSetTitle).text = "课时列表"
                val playInfo = PlayInstance.get().playInfo
                // Returns -1 when playInfo is null or no lesson matches. In that case no row is
                // selected and every row shows a lock or play icon.
                val selectedIndex = indexOfFirst { playInfo?.contentId == it.contentId }
                for (index in this.indices) {
                    this[index].also {
                        val layout = View.inflate(
                            context,
                            R.layout.item_playinfo_dark, null
                        )
                        val tv = layout.findViewById<TextView>(R.id.tv)
                        val ivAnim = layout.findViewById<ImageView>(R.id.ivAnim)
                        tv.text = it.contentTitle
                        layout.isSelected = index == selectedIndex
                        if (layout.isSelected) {
                            ivAnim.setImageResource(R.drawable.play_anim);
                            (ivAnim.drawable as? AnimationDrawable)?.start()
                        } else {
                            // An unselected row shows a lock when lockStatus is 0 and a play icon
                            // for any other value.
                            if (it.lockStatus == 0) {
                                ivAnim.setImageResource(R.mipmap.ic_lock)
                            } else {
                                ivAnim.setImageResource(R.mipmap.ic_play)
                            }
                        }
                        findViewById<LinearLayout>(R.id.llC).addView(layout)
                        layout.clickNoRepeat {
                            // Taps on the row that is already playing are ignored.
                            if (!layout.isSelected) {
                                onItemClick(this[index])
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Lists every SpeedEnum description and highlights the current speed.
     */
    private fun showSpeed(onItemClick: (Int) -> Unit) {
        findViewById<FrameLayout>(R.id.flOptions).visibility = View.VISIBLE;
        findViewById<LinearLayout>(R.id.llSetting).visibility = View.GONE;
        findViewById<LinearLayout>(R.id.llValue).visibility = View.VISIBLE;
        findViewById<LinearLayout>(R.id.llC).removeAllViews()
        findViewById<TextView>(R.id.tvSetTitle).text = "播放倍数"
        SpeedEnum.values().map { it.des }.run {
            // The current speed is matched by description. If it is not found, indexOf gives -1,
            // which becomes 0, so the first row is highlighted.
            val selectedIndex = indexOf(PlayInstance.get().speed.des).coerceAtLeast(0)
            for (i in this.indices) {
                val layout = View.inflate(
                    context,
                    R.layout.item_play_setting_detail_dark, null
                )
                val tv = layout.findViewById<TextView>(R.id.tv)
                tv.text = this[i]
                layout.clickNoRepeat {
                    onItemClick(i)
                }
                layout.isSelected = i == selectedIndex
                findViewById<LinearLayout>(R.id.llC).addView(layout)
            }
        }
    }

    /**
     * Lists every TimeEnum description and highlights the timer's current status. The click index
     * maps back to TimeEnum by position.
     */
    private fun showTime(onItemClick: (Int) -> Unit) {
        findViewById<FrameLayout>(R.id.flOptions).visibility = View.VISIBLE;
        findViewById<LinearLayout>(R.id.llSetting).visibility = View.GONE;
        findViewById<LinearLayout>(R.id.llValue).visibility = View.VISIBLE;
        findViewById<LinearLayout>(R.id.llC).removeAllViews()
        findViewById<TextView>(R.id.tvSetTitle).text = "定时关闭"
        TimeEnum.values().map { it.des }.run {
            // Same fallback as for speed: a status whose description is not in the list highlights
            // the first row.
            val selectedIndex = indexOf(AudioQuitTimer.getInstance().timerStatus.des).coerceAtLeast(0)
            for (i in this.indices) {
                val layout = View.inflate(
                    context,
                    R.layout.item_play_setting_detail_dark, null
                )
                val tv = layout.findViewById<TextView>(R.id.tv)
                tv.text = this[i]
                layout.clickNoRepeat {
                    onItemClick(i)
                }
                layout.isSelected = i == selectedIndex
                findViewById<LinearLayout>(R.id.llC).addView(layout)
            }
        }
    }

    /**
     * Runs only when trackInfoList is non-null and non-empty. Otherwise the panel is not opened.
     */
    private fun showResolution(onItemClick: (TrackInfo) -> Unit) {
        PlayInstance.get().trackInfoList.takeIf { !it.isNullOrEmpty() }?.run tracks@{
            findViewById<FrameLayout>(R.id.flOptions).visibility = View.VISIBLE;
            findViewById<LinearLayout>(R.id.llSetting).visibility = View.GONE;
            findViewById<LinearLayout>(R.id.llValue).visibility = View.VISIBLE;
            findViewById<LinearLayout>(R.id.llC).removeAllViews()
            findViewById<TextView>(R.id.tvSetTitle).text = "清晰度"
            if (size > 1) {
                // Sorts the returned list in place by ascending videoBitrate, so rows run from
                // lowest to highest bitrate.
                sortBy { it.videoBitrate }
            }
            map { PlayInstance.getResolutionDes(it) }.run {
                // The current track is matched by its description. If currentTrack is null, or its
                // description is missing (-1), the first row is selected. If two tracks share a
                // description, the first of them is chosen.
                val selectedIndex =
                    PlayInstance.get().currentTrack?.let { indexOf(PlayInstance.getResolutionDes(it)) }
                        ?.coerceAtLeast(0) ?: 0
                for (i in this.indices) {
                    val layout =
                        View.inflate(context, R.layout.item_play_setting_detail_dark, null)
                    val tv = layout.findViewById<TextView>(R.id.tv)
                    tv.text = this[i]
                    layout.clickNoRepeat {
                        // Indexes the sorted track list; map keeps the order, so row i and track i
                        // correspond.
                        onItemClick(this@tracks[i])
                    }
                    layout.isSelected = i == selectedIndex
                    findViewById<LinearLayout>(R.id.llC).addView(layout)
                }
            }
        }
    }

    /**
     * Reports whether the controls are locked, which is the lock button's selected state.
     */
    fun getLockState() = findViewById<ImageView>(R.id.ivCLock).isSelected

    /**
     * The lock button stays visible even when locked, so the user can unlock. The bars are made
     * INVISIBLE rather than GONE, so the layout keeps their space.
     */
    override fun showView() {
        if (findViewById<ImageView>(R.id.ivCLock).isSelected) {
            findViewById<LinearLayout>(R.id.llCTop).visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.clCBottom).visibility = View.INVISIBLE
        } else {
            findViewById<LinearLayout>(R.id.llCTop).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.clCBottom).visibility = View.VISIBLE
        }
        findViewById<ImageView>(R.id.ivCLock).visibility = View.VISIBLE
        startHide()
    }

    /**
     * Hides the bars and the lock button together after the base class's own hiding.
     */
    override fun hideView() {
        super.hideView()
        findViewById<LinearLayout>(R.id.llCTop).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.clCBottom).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.ivCLock).visibility = View.INVISIBLE
    }

    /**
     * Shows tips only in landscape, then hides the tip view after tipDelay on the han handler.
     */
    override fun showTip(tip: String) {
        if (context.isLand()) {
            findViewById<TextView>(R.id.tvCTip).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvCTip).text = tip
            han.postDelayed({
                findViewById<TextView>(R.id.tvCTip).visibility = View.GONE
            }, tipDelay)
        }
    }

    /**
     * Uses packContentTitle for pack content and title otherwise.
     */
    override fun freshUi() {
        super.freshUi()
        vm?.playInfo?.value?.run {
            findViewById<TextView>(R.id.tvCTitle).text = if (isPack) packContentTitle else title
            findViewById<AppCompatImageView>(R.id.ivCNext).visibility =
                if (isPack) {
                    // The next button appears only for pack content with at least two queue
                    // entries. A null queue counts as 0, so the button is hidden.
                    if ((vm?.showingQueue?.value?.queue?.size ?: 0) > 1) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                } else {
                    View.GONE
                }
            // The lesson list entry is offered only for pack content.
            findViewById<TextView>(R.id.tvCPeriod).visibility =
                if (isPack) View.VISIBLE else View.GONE
        }
    }
}
