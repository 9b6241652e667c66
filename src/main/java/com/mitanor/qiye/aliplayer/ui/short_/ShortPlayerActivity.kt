/*
 * Plays one short video full screen. initView builds a texture render surface inside fl, puts the
 * controller in landscape mode and hides the system bars. loadData then passes the PlayInfo to the
 * activity-scoped PlayerVM and to PlayerDispatch to start playback, using the renderView and
 * playerVM created earlier. The render view is registered for PLAYER_SHORT before toPlay is
 * called, and pausing the activity pauses short playback.
 */
package com.mitanor.qiye.aliplayer.ui.short_

import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import com.mitanor.cyannotation.CyParam
import com.mitanor.qiye.R
import com.mitanor.qiye.aliplayer.player.IRenderView
import com.mitanor.qiye.aliplayer.player.PlayerDispatch
import com.mitanor.qiye.aliplayer.player.PlayerTypeEnum
import com.mitanor.qiye.aliplayer.player.TextureRenderView
import com.mitanor.qiye.aliplayer.ui.PlayerVM
import com.mitanor.qiye.aliplayer.ui.ShortViewController
import com.mitanor.qiye.aliplayer.widget.ShortControllerView
import com.mitanor.qiye.common.bean.PlayInfo
import com.mitanor.shukebase.ThemeBaseActivity
import kotlinx.android.synthetic.main.activity_short_player.*

class ShortPlayerActivity : ThemeBaseActivity() {
    @CyParam
    private var playInfo: PlayInfo? = null
    private var playerVM: PlayerVM? = null
    private var renderView: IRenderView? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_short_player
    }

    override fun initViewModel() {
        super.initViewModel()
        playerVM = getActivityViewModel(PlayerVM::class.java)
    }

    override fun initView() {
        renderView = TextureRenderView(this)

        fl.addView(renderView?.getRenderView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        (vController as ShortControllerView).setLand(true)
        rootView.setPadding(0, 0, 0, 0)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // These flags hide the status and navigation bars; IMMERSIVE_STICKY lets a swipe show them
        // briefly without leaving full screen.
        fl.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    override fun loadData() {
        // Exiting full screen closes this activity.
        vController.setImpVideoController(object : ShortViewController(this@ShortPlayerActivity, playerVM) {
            override fun clickExitFullscreen() {
                this@ShortPlayerActivity.finish()
            }
        })
        // Safe calls: nothing is set if playerVM is null.
        playerVM?.playInfo?.value = playInfo
        PlayerDispatch.addRender(PlayerTypeEnum.PLAYER_SHORT, renderView)
        // playInfo!! throws NullPointerException when playInfo is null.
        PlayerDispatch.toPlay(playInfo!!, false, false, playType = PlayerTypeEnum.PLAYER_SHORT)
    }

    override fun initListener() {
    }

    override fun onPause() {
        super.onPause()
        // Pauses short playback whenever the activity leaves the foreground; nothing here resumes
        // it.
        PlayerDispatch.pauseWhenShort()
    }

    override fun observe() {
    }
}
