/*
 * Hosts a gesture layer over a landscape and a portrait short-video controller, and turns touch
 * gestures into seeking, brightness and volume changes. setLand and onConfigurationChanged decide
 * which controller is visible, and the controller and render view passed in are forwarded to the
 * child views. While attached, it listens to PlayManager for progress and state, keeping the
 * latest position and state that the horizontal seek gesture reads. Gesture callbacks build up a
 * seek target that onGestureEnd applies through the ImpVideoController, then reset the
 * controllers' auto-hide and close the gesture dialogs.
 */
package com.mitanor.qiye.aliplayer.widget

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.provider.Settings
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.mitanor.qiye.R
import com.mitanor.qiye.aliplayer.imp.ImpPlayerStateChange
import com.mitanor.qiye.aliplayer.imp.ImpProgressChange
import com.mitanor.qiye.aliplayer.player.IRenderView
import com.mitanor.qiye.aliplayer.player.PlayManager
import com.mitanor.qiye.aliplayer.player.PlayerDispatch
import com.mitanor.qiye.aliplayer.player.PlayerTypeEnum
import com.mitanor.qiye.aliplayer.videocontroller.ImpVideoController
import com.mitanor.qiye.aliplayer.videocontroller.PlayerShortVideoLandView
import com.mitanor.qiye.aliplayer.videocontroller.PlayerShortVideoPortraitView
import com.mitanor.qiye.aliplayer.widget.gesture.GestureDialogManager
import com.mitanor.qiye.aliplayer.widget.gesture.GestureView
import com.mitanor.qiye.aliplayer.widget.gesturedialog.BrightnessDialog
import com.mitanor.qiye.common.bean.PlayInfo

/**
 * Class Function: 手势和控制器代理类
 *
 */
class ShortControllerView @kotlin.jvm.JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ImpProgressChange, ImpPlayerStateChange {
    /**
     * Used by onSingleTap and onGestureEnd to start playback or seek; those calls are skipped
     * while it is null.
     */
    private var impVideoController: ImpVideoController? = null
    private var iRenderView: IRenderView? = null
    private var isLand: Boolean = false

    fun setImpVideoController(value: ImpVideoController?) {
        impVideoController = value
        // Both orientation controllers get the same controller; findViewById works here because
        // the init block has already inflated the layout.
        findViewById<PlayerShortVideoLandView>(R.id.controlLand).setImpVideoController(value)
        findViewById<PlayerShortVideoPortraitView>(R.id.controlPortrait).setImpVideoController(value)
    }

    fun setIRenderView(value: IRenderView?) {
        iRenderView = value
        // Only the portrait controller receives the render view.
        findViewById<PlayerShortVideoPortraitView>(R.id.controlPortrait).setIRenderView(value)
    }

    fun setLand(value: Boolean) {
        isLand = value
        // Every call re-runs showControl, even when the value has not changed.
        showControl()
    }

    /**
     * Must stay above the init block: property initializers and init blocks run in source order,
     * so below it this 0 would overwrite the value init() reads.
     */
    private var mScreenBrightness: Int = 0

    init {
        // Inflation must come before init(), which looks up the gesture view by id.
        FrameLayout.inflate(context, R.layout.view_short_controller, this)
        init()

    }

    private fun showControl() {
        findViewById<GestureView>(R.id.gesture).visibility= View.VISIBLE
        if (isLand) {
            findViewById<PlayerShortVideoLandView>(R.id.controlLand).visibility= View.VISIBLE
            findViewById<PlayerShortVideoPortraitView>(R.id.controlPortrait).visibility= View.GONE
        } else {
            findViewById<PlayerShortVideoLandView>(R.id.controlLand).visibility= View.GONE
            findViewById<PlayerShortVideoPortraitView>(R.id.controlPortrait).visibility= View.VISIBLE
        }
    }

    /**
     * isLand is not updated here; the visible controller follows the last value given to setLand.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        showControl()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Added on attach and removed in onDetachedFromWindow, so progress and state callbacks
        // arrive only while the view is in a window.
        PlayManager.addProgressChange(this)
        PlayManager.addPlayerStateChange(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        PlayManager.removeProgressChange(this)
        PlayManager.removePlayerStateChange(this)
    }

    /**
     * 1.根据activity或者系统获取默认亮度
     */
    private fun getDefaultBrightness(): Int {
        return try {
            // SCREEN_BRIGHTNESS runs 0 to 255 and is scaled to a 0 to 100 percent for the dialogs;
            // 128 gives 128 * 100 / 255 = 50. Any exception falls back to the Activity window's
            // brightness.
            Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 255) * 100 / 255
        } catch (e: Exception) {
            BrightnessDialog.getActivityBrightness(context as Activity)
        }
    }

    /**
     * These initializers run after init() has finished, which is harmless because init() only
     * installs callbacks that read them later.
     */
    private var inSeek: Boolean = false
    private var mCurrentPosition: Long = 0L
    private lateinit var mGestureDialogManager: GestureDialogManager


    private fun init() {
        // Stops the screen from turning off while this view is shown.
        keepScreenOn = true

        // The context is cast to Activity here and in the gesture callbacks, so the view needs an
        // Activity context.
        mGestureDialogManager = GestureDialogManager(context as Activity)
        mScreenBrightness = getDefaultBrightness()

        // 1.modify brightness
        // 2.modify volume
        // 3.modify seekbar
        findViewById<GestureView>(R.id.gesture)
            .setOnGestureListener(object : GestureView.GestureListener {
                // radius scales horizontal drags: one full view width moves radius times the
                // duration before getTargetPosition reduces it.
                val radius = 10
                var duration = 0L
                var position = 0L
                var taget = 0L
                override fun onHorizontalDistance(downX: Float, nowX: Float) {
                    // Duration and start position are sampled only on the first move of a drag, so
                    // every later move is measured from the same baseline.
                    if (inSeek.not()) {
                        duration = PlayerDispatch.getDuration(PlayerTypeEnum.PLAYER_SHORT)
                        position = mCurrentPosition
                    }
                    // The target is recomputed only in player states 6, 7 or 8; in other states
                    // the previous target is shown and kept.
                    if (mPlayerState == 8 || mPlayerState == 7 || mPlayerState == 6) {
                        //水平滑动一个屏幕宽度, 时间进度偏移 duration * radius
                        taget = getTargetPosition(duration, position, (nowX - downX).toLong() * duration * radius / width)
                    }
                    inSeek = true
                    mGestureDialogManager.showSeekDialog(this@ShortControllerView, duration.toInt(), taget.toInt())
                    mGestureDialogManager.updateSeekDialog(duration, taget)

                    findViewById<PlayerShortVideoPortraitView>(R.id.controlPortrait).closeAutoHide()
                    findViewById<PlayerShortVideoLandView>(R.id.controlLand).closeAutoHide()
                }

                override fun onLeftVerticalDistance(downY: Float, nowY: Float) {
                    if (isLand) {
                        // Drag distance as a signed percent of the view height; a drag of half the
                        // height gives 50.
                        val distance = ((nowY - downY) * 100 / height).toInt()
                        // 1.get ScreenBrightness
                        // 2.设置亮度但不影响整个app，只影响当前activity的
                        // 3.update 亮度ui
                        mGestureDialogManager.showBrightnessDialog(this@ShortControllerView, mScreenBrightness)
                        val updateBrightnessDialog = mGestureDialogManager.updateBrightnessDialog(distance)
                        val attributes = (context as Activity).window.attributes
                        // Window screenBrightness takes 0 to 1, so the percent is divided by 100;
                        // this changes only this Activity's window.
                        attributes.screenBrightness = updateBrightnessDialog / 100f
                        (context as Activity).window.attributes = attributes
                        // Stored so the next drag's dialog opens at the brightness just applied.
                        mScreenBrightness = updateBrightnessDialog
                    }
                }

                override fun onRightVerticalDistance(downY: Float, nowY: Float) {
                    if (isLand) {
                        val volume = PlayerDispatch.getVolume()
                        val maxVolume = PlayerDispatch.getMaxVolume()
                        //当前音频在dialog中的百分比
                        val current = volume * 100 / maxVolume
                        //移动的距离百分比
                        val distance = ((nowY - downY) * 100 / height).toInt()
                        mGestureDialogManager.showVolumeDialog(this@ShortControllerView, 100, current)
                        val updateVolumeDialog = mGestureDialogManager.updateVolumeDialog(distance)

                        // update volume ui
                        // modify Volume
                        PlayerDispatch.setVolume(updateVolumeDialog * maxVolume / 100)
                    }
                }

                override fun onGestureEnd() {
                    // Only a horizontal drag sets inSeek, so vertical gestures never seek.
                    if (inSeek) {
                        impVideoController?.seekValue(taget)
                    }
                    // While playing, the visible controller restarts its auto-hide; otherwise both
                    // cancel it so the controls stay on screen.
                    if (PlayManager.isPlaying()) {
                        if (isLand) {
                            findViewById<PlayerShortVideoLandView>(R.id.controlLand).startHide()
                        } else {
                            findViewById<PlayerShortVideoPortraitView>(R.id.controlPortrait).startHide()
                        }
                    }
                    else {
                        findViewById<PlayerShortVideoPortraitView>(R.id.controlPortrait).closeAutoHide()
                        findViewById<PlayerShortVideoLandView>(R.id.controlLand).closeAutoHide()
                    }
                    mGestureDialogManager.dismissBrightnessDialog()
                    mGestureDialogManager.dismissVolumeDialog()
                    mGestureDialogManager.dismissSeekDialog()
                    // Cleared last so the next horizontal drag reads duration and position again.
                    inSeek = false
                }

                override fun onSingleTap() {
                    // While playing, a tap shows or hides the controller for the current
                    // orientation; when not playing, it starts playback and starts auto-hiding
                    // both controllers.
                    if (PlayManager.isPlaying()) {
                        if (isLand) {
                            if (findViewById<PlayerShortVideoLandView>(R.id.controlLand).isHided) {
                                findViewById<PlayerShortVideoLandView>(R.id.controlLand).showView()
                            } else {
                                if (inSeek) {
                                    findViewById<PlayerShortVideoLandView>(R.id.controlLand).startHide()
                                } else {
                                    findViewById<PlayerShortVideoLandView>(R.id.controlLand).hideView()
                                }
                            }
                        } else {
                            if (findViewById<PlayerShortVideoPortraitView>(R.id.controlPortrait).isHided) {
                                findViewById<PlayerShortVideoPortraitView>(R.id.controlPortrait).showView()
                            } else {
                                if (inSeek) {
                                    findViewById<PlayerShortVideoPortraitView>(R.id.controlPortrait).startHide()
                                } else {
                                    findViewById<PlayerShortVideoPortraitView>(R.id.controlPortrait).hideView()
                                }
                            }
                        }
                    } else {
                        impVideoController?.clickStart(true)
                        findViewById<PlayerShortVideoPortraitView>(R.id.controlPortrait).startHide()
                        findViewById<PlayerShortVideoLandView>(R.id.controlLand).startHide()
                    }
                }

                override fun onDoubleTap() {
                    // Double tap pauses only in play state 6; in every other state it does
                    // nothing.
                    if (PlayManager.getCurrentPlayState() == 6){
                        PlayManager.pause(true)
                        findViewById<PlayerShortVideoPortraitView>(R.id.controlPortrait).startHide()
                        findViewById<PlayerShortVideoLandView>(R.id.controlLand).startHide()
                    }
                }
            })
    }


    private fun getTargetPosition(duration: Long, currentPosition: Long, deltaPositionIn: Long): Long {
        var deltaPosition = deltaPositionIn
        /**
         * 按视频总时长缩小拖动的偏移量
         */
        val totalTimeDuration = (duration / 1000)
        // calculateMinute below is totalTimeDuration / 3600 and calculateSecond is
        // (totalTimeDuration / 60) % 60; a duration of 600000 gives 600, then 0 and 10, so the
        // delta is halved.
        val MAX_SEEK_DURATION: Long = 60.toLong()

        // 小时：分钟
        val calculateMinute = (totalTimeDuration / MAX_SEEK_DURATION / MAX_SEEK_DURATION).toInt()
        val calculateSecond = (totalTimeDuration / MAX_SEEK_DURATION % MAX_SEEK_DURATION).toInt()
        // Longer media damps the drag more: divide by 10 once the first value reaches 1; otherwise
        // keep it, or divide by 2, 3 or 5 as the second value passes 3, 10 and 30.
        if (calculateMinute >= 1) {
            deltaPosition /= 10
        } else {
            if (calculateSecond <= 3) {
            } else if (calculateSecond <= 10) {
                deltaPosition /= 2
            } else if (calculateSecond <= 30) {
                deltaPosition /= 3
            } else {
                deltaPosition /= 5
            }
        }

        // Clamped to 0..duration; position 100000 plus a halved delta of 300000 gives 400000,
        // inside a duration of 600000.
        var ultimatePosition = currentPosition + deltaPosition
        if (ultimatePosition < 0) {
            ultimatePosition = 0
        }
        return if (ultimatePosition > duration) duration else ultimatePosition
    }

    override fun onProgressChange(total: Long, current: Long, playState: Int, currentBean: PlayInfo) {
        mCurrentPosition = current
        // The state is read from PlayManager; the playState argument is not used.
        mPlayerState = PlayManager.getCurrentPlayState()
    }

    private var mPlayerState: Int = 0

    override fun onPlayerStateChange(state: Int, playInfo: PlayInfo) {
        mPlayerState = state
        // Any state change resets the gesture view's hide type to Normal and shows it again.
        findViewById<GestureView>(R.id.gesture).hideType = ViewAction.HideType.Normal
        findViewById<GestureView>(R.id.gesture).show()
    }

}
