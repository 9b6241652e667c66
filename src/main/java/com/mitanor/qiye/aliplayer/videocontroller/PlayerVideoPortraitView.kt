/*
 * Portrait player controller. It binds the portrait layout's widgets into the inherited play,
 * progress, seek bar, duration, resolution and cover fields. Its tap handlers forward fullscreen
 * to the video controller and post a dialog code to the shared view model. Showing reveals the
 * llController bar and then calls startHide. Tips appear only outside landscape and are hidden
 * again after tipDelay through the han handler.
 */
package com.mitanor.qiye.aliplayer.videocontroller

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.mitanor.base.view.isLand
import com.mitanor.qiye.R
import com.mitanor.qiye.aliplayer.player.PlayerTypeEnum
import com.mitanor.shukeui.utils.clickNoRepeat

class PlayerVideoPortraitView : PlayerVideoBaseView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )


    /**
     * Layout whose ids initBaseView and initListener look up; each lookup must exist in it or
     * findViewById returns null.
     */
    override fun getLayoutId(): Int = R.layout.player_video_portrait

    /**
     * Assigns the inherited widget fields from this layout so shared base logic can drive them.
     */
    override fun initBaseView() {
        play = findViewById(R.id.ivPlay)
        current = findViewById(R.id.tvProgress)
        seekBar = findViewById(R.id.sbProgress)
        total = findViewById(R.id.tvEnd)
        resolution = findViewById(R.id.tvResolute)
        cover = findViewById(R.id.ivCover)
    }

    override fun initView() {

    }


    override fun getPlayerTypeEnum(): PlayerTypeEnum = PlayerTypeEnum.PLAYER_NORMAL

    override fun initListener() {
        findViewById<ImageView>(R.id.ivFullscreen).clickNoRepeat {
            impVideoController?.clickFullscreen()
        }
        findViewById<TextView>(R.id.tvResolute).clickNoRepeat {
            // open the resolution dialog
            vm?.dialogType?.value = 11
        }

    }

    override fun showView() {
        super.showView()
        // Calls the base show first and then reveals the bar; startHide comes last so it can
        // schedule the auto-hide for the bar.
        findViewById<LinearLayout>(R.id.llController).visibility = VISIBLE
        startHide()
    }

    override fun hideView() {
        super.hideView()
        // INVISIBLE keeps the bar's space in the layout, so nothing shifts when it toggles.
        findViewById<LinearLayout>(R.id.llController).visibility = INVISIBLE
    }

    override fun showTip(tip: String) {
        // In landscape a tip is ignored entirely. Otherwise each call shows the text and posts its
        // own delayed GONE.
        if (!context.isLand()) {
            findViewById<TextView>(R.id.tvTip).visibility = VISIBLE
            findViewById<TextView>(R.id.tvTip).text = tip
            han.postDelayed({ findViewById<TextView>(R.id.tvTip).visibility = GONE }, tipDelay)
        }
    }
}
