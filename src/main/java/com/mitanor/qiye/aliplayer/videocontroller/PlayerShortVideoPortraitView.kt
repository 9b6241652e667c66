/*
 * Portrait player overlay for short videos that belong to a pack. It binds the shared control
 * fields from its layout, fills the pack avatar and title from the view model's play info, and
 * routes fullscreen and pack-info taps. showView and hideView toggle the control bar and play
 * button, and showView then calls startHide.
 */
package com.mitanor.qiye.aliplayer.videocontroller

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.utils.ImageUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.aliplayer.player.IRenderView
import com.mitanor.qiye.aliplayer.player.PlayerTypeEnum
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukeui.utils.clickNoRepeat

/**
 * 集合的竖屏播放器视图
 */
class PlayerShortVideoPortraitView : PlayerVideoBaseView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * The setter is renamed on the JVM so it does not clash with the explicit setIRenderView
     * method, which has the same signature.
     */
    @set:JvmName("assignIRenderView")
    var iRenderView: IRenderView? = null
    override fun getRend(): IRenderView? = iRenderView

    fun setIRenderView(renderView: IRenderView?) {
        iRenderView = renderView
    }

    override fun getPlayerTypeEnum(): PlayerTypeEnum = PlayerTypeEnum.PLAYER_SHORT

    override fun initBaseView() {
        // Fills the inherited control fields with this layout's views.
        play = findViewById<ImageView>(R.id.ivPlay)
        current = findViewById(R.id.tvProgress)
        seekBar = findViewById(R.id.sbProgress)
        total = findViewById(R.id.tvEnd)
        cover = findViewById(R.id.ivCover)
    }

    override fun initView() {
        setVisibleDelay(3000)
        // The observer is tied to this view as its lifecycle owner. If vm or playInfo is null, no
        // observer is registered, so the avatar and pack title stay unset.
        vm?.playInfo?.observe(this as LifecycleOwner) {
            // content type -3: short video that belongs to a pack
            if (it.contentType == -3) {
                ImageUtils.loadImageCircle(
                    findViewById<ImageView>(R.id.ivAvatar),
                    it.shortBean?.packImage ,
                    ImageOptions()
                )
                findViewById<TextView>(R.id.tvPack).text = it.shortBean?.packTitle
            }
        }
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.ivFullscreen).clickNoRepeat {
            this.impVideoController?.clickFullscreen()
        }

        findViewById<LinearLayout>(R.id.llVideoInfo).clickNoRepeat {
            // A missing play info, short bean or pack id falls back to pack id 0.
            IntentUtil.go2PackDetail(context,vm?.playInfo?.value?.shortBean?.packId ?:0)
        }
    }

    override fun showView() {
        super.showView()
        findViewById<LinearLayout>(R.id.llController).visibility = VISIBLE
        findViewById<ImageView>(R.id.ivPlay).visibility = VISIBLE
        // Runs after the views are made visible, so the shown state is in place before startHide
        // is called.
        startHide()
    }

    override fun hideView() {
        super.hideView()
        findViewById<LinearLayout>(R.id.llController).visibility = GONE
        // The play button becomes INVISIBLE, so it keeps its layout space, while the controller
        // row becomes GONE and frees its space.
        findViewById<ImageView>(R.id.ivPlay).visibility = INVISIBLE
    }

    override fun getLayoutId(): Int = R.layout.player_short_video_portrait
    override fun showTip(tip: String) {
    }

}
