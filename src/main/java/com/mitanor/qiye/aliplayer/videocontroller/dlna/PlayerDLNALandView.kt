/*
 * Landscape casting controller. Assigning the player_dlna_land widgets to the base fields also
 * triggers the base setters that attach play, seek, switch and exit handlers. The back arrow only
 * asks the video controller to leave fullscreen and does not stop casting.
 */
package com.mitanor.qiye.aliplayer.videocontroller.dlna

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.mitanor.qiye.R
import com.mitanor.shukeui.utils.clickNoRepeat

class PlayerDLNALandView : PlayerDLNABaseView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun getLayoutId(): Int = R.layout.player_dlna_land

    override fun initBaseView() {
        dlnaState = findViewById(R.id.tvDLState)
        dlnaName = findViewById(R.id.tvDLTV)
        dlnaChange = findViewById(R.id.tvDLChange)
        dlnaExit = findViewById(R.id.tvDLExit)
        play = findViewById<AppCompatImageView>(R.id.ivDLPlay)
        current = findViewById(R.id.tvDLProgress)
        total = findViewById(R.id.tvDLEnd)
        seekBar = findViewById(R.id.sbDLProgress)
        // Set once, so the cast icon always shows its selected state in this view.
        findViewById<ImageView>(R.id.ivDLDLNA).isSelected = true
    }

    override fun initView() {

    }

    override fun initListener() {
        findViewById<AppCompatImageView>(R.id.ivDLBack).clickNoRepeat {
            impVideoController?.clickExitFullscreen()
        }

    }


    fun setContentTitle(title: String?){
        // A null title leaves the title text empty.
        findViewById<TextView>(R.id.tvDLTitle).text = title
    }
}
