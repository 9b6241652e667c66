/*
 * Portrait screen-cast controller: it gives PlayerDLNABaseView the portrait layout, binds the
 * inherited fields to that layout's views, and makes the fullscreen button turn the host Activity
 * to landscape.
 */
package com.mitanor.qiye.aliplayer.videocontroller.dlna

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.mitanor.qiye.R
import com.mitanor.shukeui.utils.clickNoRepeat

/**
 * 投屏播放控制器（竖屏）
 **/
class PlayerDLNAPortraitView : PlayerDLNABaseView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Does nothing here; all view lookups happen in initBaseView.
     */
    override fun initView() {
    }

    override fun getLayoutId(): Int {
        return R.layout.player_dlna_portrait
    }

    override fun initBaseView() {
        dlnaName = findViewById(R.id.tvDTV)
        dlnaState = findViewById(R.id.tvDState)
        dlnaChange = findViewById(R.id.tvDChange)
        dlnaExit = findViewById(R.id.tvDExit)

        play = findViewById<AppCompatImageView>(R.id.ivDPlay)

        current = findViewById(R.id.tvDProgress)
        seekBar = findViewById(R.id.sbDProgress)
        total = findViewById(R.id.tvDEnd)
    }


    override fun initListener() {
        // The context is cast to Activity, so the view must be built with an Activity context or
        // the click throws ClassCastException.
        findViewById<ImageView>(R.id.ivDFullscreen)
            .clickNoRepeat {
                 (context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }

    }
}
