/*
 * Landscape control overlay for short videos: it binds the base class's play button, progress
 * texts and seek bar to its own layout ids, and fills the avatar, pack title and video title from
 * the view model's playInfo whenever its contentType is -3. The fill runs both from the LiveData
 * observer and from freshUi, which reads the current value after the base refresh. Tapping back
 * asks the controller to leave fullscreen, and tapping the info row opens the pack detail and
 * finishes the hosting activity. showView reveals the top bar, bottom bar and play button and then
 * calls startHide, and hideView hides them again.
 */
package com.mitanor.qiye.aliplayer.videocontroller

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.utils.ImageUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.getRealActivity
import com.mitanor.qiye.aliplayer.player.PlayerTypeEnum
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukeui.utils.clickNoRepeat

class PlayerShortVideoLandView: PlayerVideoBaseView {
    constructor(context: Context): super(context)
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)


    /**
     * Assigns the base class's shared play, progress, total and seek bar fields from this layout's
     * ids, so base logic drives these widgets.
     */
    override fun initBaseView() {
        play = findViewById(R.id.ivCPlay)
        current = findViewById(R.id.tvCProgress)
        total = findViewById(R.id.tvCEnd)
        seekBar = findViewById(R.id.sbCProgress)
    }

    override fun initView() {
        setVisibleDelay(3000)
        vm?.playInfo?.observe(this) {
            if (it.contentType == -3) {
                val ivCAvatar = findViewById<ImageView>(R.id.ivCAvatar)
                ImageUtils.loadImageCircle(ivCAvatar, it.shortBean?.packImage, ImageOptions())
                findViewById<TextView>(R.id.tvCPack).text = it.shortBean?.packTitle
                findViewById<TextView>(R.id.tvCTitle).text = it.shortBean?.shortVideoTitle

            }
        }
        current?.text = "121"
    }

    override fun initListener() {
        val ivCBack = findViewById<AppCompatImageView>(R.id.ivCBack)
        ivCBack.clickNoRepeat {
            impVideoController?.clickExitFullscreen()
        }
        val llCVideoInfo = findViewById<LinearLayout>(R.id.llCVideoInfo)
        llCVideoInfo.clickNoRepeat {
            // A missing shortBean or packId falls back to pack id 0.
            IntentUtil.go2PackDetail(context, vm?.playInfo?.value?.shortBean?.packId ?: 0)
            // getRealActivity resolves the Activity behind the view's context, so the player
            // screen closes once the detail screen has been launched.
            context.getRealActivity().finish()
        }
    }

    override fun freshUi() {
        super.freshUi()
        vm?.playInfo?.value?.let {
            if (it.contentType == -3) {
                val ivCAvatar = findViewById<ImageView>(R.id.ivCAvatar)
                ImageUtils.loadImageCircle(ivCAvatar, it.shortBean?.packImage, ImageOptions())
                findViewById<TextView>(R.id.tvCPack).text = it.shortBean?.packTitle
                findViewById<TextView>(R.id.tvCTitle).text = it.shortBean?.shortVideoTitle
            }
        }
    }

    override fun getPlayerTypeEnum(): PlayerTypeEnum {
        return PlayerTypeEnum.PLAYER_SHORT
    }

    override fun showView() {
        findViewById<LinearLayout>(R.id.llCTop).visibility = VISIBLE
        findViewById<LinearLayout>(R.id.clCBottom).visibility = VISIBLE
        findViewById<ImageView>(R.id.ivCPlay).visibility = VISIBLE
        startHide()
    }

    override fun hideView() {
        super.hideView()
        findViewById<LinearLayout>(R.id.llCTop).visibility = INVISIBLE
        // Top bar and play button stay INVISIBLE and keep their layout space, while the bottom bar
        // becomes GONE and frees its space.
        findViewById<LinearLayout>(R.id.clCBottom).visibility = GONE
        findViewById<ImageView>(R.id.ivCPlay).visibility = INVISIBLE
    }

    override fun getLayoutId(): Int {
        return R.layout.player_short_video_land
    }

    override fun showTip(tip: String) {

    }


}
