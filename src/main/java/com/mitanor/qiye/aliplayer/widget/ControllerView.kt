/*
 * Hosts the player's control overlay: it inflates a layout holding a gesture layer, landscape and
 * portrait playback panels and landscape and portrait cast panels, and shows the panel that fits
 * the current orientation and whether casting is active. Horizontal drags become a seek target
 * built from the last reported position and duration; the target is shown in a dialog and sent
 * through the video controller when the gesture ends. Vertical drags on the left and right change
 * window brightness and player volume. Progress and state callbacks from the shared player
 * instance, registered while attached, feed the seek logic. Choosing a cast device pauses local
 * playback and switches to the cast panels until exitDLNA switches back.
 */
package com.mitanor.qiye.aliplayer.widget

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.provider.Settings
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.mitanor.base.view.isLand
import com.mitanor.dlna.DLNADevice
import com.mitanor.dlna.DLNAManager
import com.mitanor.qiye.R
import com.mitanor.qiye.getRealActivity
import com.mitanor.qiye.aliplayer.imp.ImpPlayerStateChange
import com.mitanor.qiye.aliplayer.imp.ImpProgressChange
import com.mitanor.qiye.aliplayer.player.PlayInstance
import com.mitanor.qiye.aliplayer.player.PlayerDispatch
import com.mitanor.qiye.aliplayer.player.PlayerTypeEnum
import com.mitanor.qiye.aliplayer.ui.PlayerVM
import com.mitanor.qiye.aliplayer.videocontroller.ImpVideoController
import com.mitanor.qiye.aliplayer.videocontroller.PlayerVideoLandView
import com.mitanor.qiye.aliplayer.videocontroller.PlayerVideoPortraitView
import com.mitanor.qiye.aliplayer.videocontroller.dlna.ImpDLNAController
import com.mitanor.qiye.aliplayer.videocontroller.dlna.PlayerDLNALandView
import com.mitanor.qiye.aliplayer.videocontroller.dlna.PlayerDLNAPortraitView
import com.mitanor.qiye.aliplayer.widget.gesture.GestureDialogManager
import com.mitanor.qiye.aliplayer.widget.gesture.GestureView
import com.mitanor.qiye.aliplayer.widget.gesturedialog.BrightnessDialog
import com.mitanor.qiye.common.bean.PlayInfo

class ControllerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), ImpProgressChange, ImpPlayerStateChange, ImpDLNAController, LifecycleOwner {


    /**
     * Set when a cast device is chosen and cleared by exitDLNA; it decides which panels a
     * configuration change restores and makes lockTouch reject every gesture.
     */
    internal var isDLNAing = false
    private var impVideoController: ImpVideoController? = null
    /**
     * True from the first horizontal drag event until onGestureEnd, so the seek start point and
     * duration are captured once per drag rather than on every move.
     */
    private var inSeek = false
    /**
     * Last position reported through onProgressChange; a drag measures its offset from this value.
     */
    private var mCurrentPosition: Long = 0
    /**
     * Last state from onPlayerStateChange; a drag only computes a new seek target while this is 6,
     * 7 or 8.
     */
    private var mPlayerState = 0

    private lateinit var mGestureDialogManager: GestureDialogManager
    /**
     * Brightness carried between drags, seeded by getDefaultBrightness and replaced with each
     * value the brightness dialog returns.
     */
    private var mScreenBrightness = 0

    private var dlnaManager: DLNAManager? = null
    /**
     * Default device-selection handler: it labels both cast panels with the device name, pauses
     * local playback as a manual pause with focus released, switches to the cast panels and tells
     * the controller, then starts casting the current item's URL. If there is no play info or the
     * URL is empty, the cast panels stay shown but dlnaManager.start is not called.
     */
    var onDLNASelector: (DLNADevice) -> Unit = {
        findViewById<PlayerDLNAPortraitView>(R.id.dlnaPortrait).setDeviceName(it.name)
        findViewById<PlayerDLNALandView>(R.id.dlnaLand).setDeviceName(it.name)

        isDLNAing = true
        PlayInstance.get().pause(isManualPause = true, abandonFocus = true)
        showDLNA()
        impVideoController?.showDLNA(true)
        vm?.playInfo?.value?.let { playInfo ->
            val videoUrl = PlayInstance.getVideoUrl(playInfo)
            if (!TextUtils.isEmpty(videoUrl)) {
                dlnaManager?.start(it, videoUrl)
            }
        }

    }
    /**
     * Activity-scoped view model looked up in init; its playInfo supplies both the cast URL and
     * the cast panel title.
     */
    var vm: PlayerVM?=null

    /**
     * Borrows the hosting activity's lifecycle, so the playInfo observer registered in init
     * follows the activity rather than this view's attach state.
     */
    override fun getLifecycle(): Lifecycle = getRealActivity(context).lifecycle


    init {
        // Inflation must come first because init() and the observer below look up child views by
        // id.
        inflate(context, R.layout.view_controller, this)
        vm = getRealActivity(context).getActivityViewModel(PlayerVM::class.java)
        init()
        // Keeps the landscape cast panel title in step with the item: packed items show
        // packContentTitle, others their own title.
        vm?.playInfo?.observe(this) { playInfo ->
            if (playInfo.isPack) {
                findViewById<PlayerDLNALandView>(R.id.dlnaLand)?.setContentTitle(playInfo.packContentTitle)
            } else {
                findViewById<PlayerDLNALandView>(R.id.dlnaLand)?.setContentTitle(playInfo.title)
            }
        }
    }

    fun getImpVideoController(): ImpVideoController? = impVideoController

    /**
     * Pushes the controller into all four child panels and registers this view as the cast panels'
     * ImpDLNAController; the child views already exist because init inflates them.
     */
    fun setImpVideoController(vc: ImpVideoController?) {
        impVideoController = vc
        findViewById<PlayerVideoLandView>(R.id.controlLand).setImpVideoController(impVideoController)
        findViewById<PlayerVideoPortraitView>(R.id.controlPortrait).setImpVideoController(impVideoController)

        findViewById<PlayerDLNAPortraitView>(R.id.dlnaPortrait).setImpVideoController(impVideoController)
        findViewById<PlayerDLNALandView>(R.id.dlnaLand).setImpVideoController(impVideoController)

        findViewById<PlayerDLNAPortraitView>(R.id.dlnaPortrait).setImpDLNAController(this)
        findViewById<PlayerDLNALandView>(R.id.dlnaLand).setImpDLNAController(this)
    }

    fun getDlnaManager(): DLNAManager? = dlnaManager

    /**
     * Stores the manager used by onDLNASelector and forwards it to both cast panels.
     */
    fun setDlnaManager(dm: DLNAManager?) {
        dlnaManager = dm
        findViewById<PlayerDLNAPortraitView>(R.id.dlnaPortrait).setDlnaManager(dlnaManager)
        findViewById<PlayerDLNALandView>(R.id.dlnaLand).setDlnaManager(dlnaManager)
    }


    /**
     * Hides the gesture layer and both playback panels, then shows only the cast panel matching
     * the orientation reported by isLand.
     */
    internal fun showDLNA() {
        findViewById<GestureView>(R.id.gesture).visibility = View.GONE

        findViewById<PlayerVideoLandView>(R.id.controlLand).visibility = View.GONE
        findViewById<PlayerVideoPortraitView>(R.id.controlPortrait).visibility = View.GONE
        if (context.isLand()) {
            findViewById<PlayerDLNAPortraitView>(R.id.dlnaPortrait).visibility = View.GONE
            findViewById<PlayerDLNALandView>(R.id.dlnaLand).visibility = View.VISIBLE
        } else {
            findViewById<PlayerDLNAPortraitView>(R.id.dlnaPortrait).visibility = View.VISIBLE
            findViewById<PlayerDLNALandView>(R.id.dlnaLand).visibility = View.GONE
        }
    }

    /**
     * Inverse of showDLNA: shows the gesture layer, hides both cast panels and shows only the
     * playback panel for the current orientation.
     */
    private fun showControl() {
        findViewById<GestureView>(R.id.gesture).visibility = View.VISIBLE

        findViewById<PlayerDLNAPortraitView>(R.id.dlnaPortrait).visibility = View.GONE
        findViewById<PlayerDLNALandView>(R.id.dlnaLand).visibility = View.GONE
        if (context.isLand()) {
            findViewById<PlayerVideoLandView>(R.id.controlLand).visibility = View.VISIBLE
            findViewById<PlayerVideoPortraitView>(R.id.controlPortrait).visibility = View.GONE
        } else {
            findViewById<PlayerVideoLandView>(R.id.controlLand).visibility = View.GONE
            findViewById<PlayerVideoPortraitView>(R.id.controlPortrait).visibility = View.VISIBLE
        }
    }


    /**
     * Orientation may have flipped, so the visible panel is chosen again, keeping the cast or
     * playback mode given by isDLNAing.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (isDLNAing) {
            showDLNA()
        } else {
            showControl()
        }
    }

    /**
     * Registration is paired with removal in onDetachedFromWindow, so progress and state callbacks
     * only reach this view while it is attached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        PlayInstance.get().addProgressChange(this)
        PlayInstance.get().addPlayerStateChange(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        PlayInstance.get().removeProgressChange(this)
        PlayInstance.get().removePlayerStateChange(this)
    }

    /**
     * Reads the system brightness, which the setting stores in 0..255, and rescales it to 0..100
     * with integer division; for example 128 gives 12800 / 255 = 50. If reading throws, it falls
     * back to BrightnessDialog.getActivityBrightness on the host activity.
     */
    private fun getDefaultBrightness(): Int {
        var brightness = 255
        try {
            brightness = Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 255) * 100 / 255
        } catch (e: Exception) {
            brightness = BrightnessDialog.getActivityBrightness(context as Activity)
        }
        return brightness
    }

    private fun init() {
        // Asks the window to keep the screen on while this view is visible.
        keepScreenOn = true
        // The dialog manager, the brightness fallback and the brightness gesture all cast context
        // to Activity, so this view must be created with an activity context.
        mGestureDialogManager = GestureDialogManager(context as Activity)
        // 获取屏幕亮度
        mScreenBrightness = getDefaultBrightness()


        // All gesture handling lives in this listener; its fields hold the duration, start
        // position and target of the drag in progress.
        findViewById<GestureView>(R.id.gesture).setOnGestureListener(object : GestureView.GestureListener {
            // 滑动时的视频总时长
            private var duration: Long = 0

            // 滑动时的视频起始时间
            private var position: Long = 0

            // 滑动时的视频跳转时间
            private var taget: Long = 0

            // 滑动距离换算成进度时的放大倍数
            private val radius = 10

            // Each move recomputes the target from the drag's total offset, not from the previous
            // move. Example: width 1000, duration 600000 ms and a 100 px drag give 100 * 600000 *
            // 10 / 1000 = 600000, which getTargetPosition halves to 300000 ms past the start
            // position.
            override fun onHorizontalDistance(downX: Float, nowX: Float) {
                if (lockTouch()) {
                    return
                }
                // 调整视频进度
                if (!inSeek) {
                    // Captured only on the first move of a drag, since inSeek stays true until
                    // onGestureEnd.
                    duration = PlayerDispatch.getDuration(PlayerTypeEnum.PLAYER_NORMAL)
                    position = mCurrentPosition
                }
                // In other states taget keeps the value it already had, and the dialog below shows
                // that value.
                if (mPlayerState == 8 || mPlayerState == 7 || mPlayerState == 6) {
                    // 计算滑动的时间
                    val distance = nowX - downX
                    // distance / width * duration 相当于视频每移动一点，改变相同的时间
                    // * 10 表示滑动的时候加快起调整视频进度
                    val deltaPosition = ((distance.toLong()) * duration * radius / width)
                    taget = getTargetPosition(duration, position, deltaPosition)
                }
                inSeek = true
                // The seek dialog is shown and updated on every move, and both playback panels
                // stop auto-hiding while the user drags.
                mGestureDialogManager.showSeekDialog(this@ControllerView, duration.toInt(), taget.toInt())
                mGestureDialogManager.updateSeekDialog(duration, taget)
                findViewById<PlayerVideoPortraitView>(R.id.controlPortrait).closeAutoHide()
                findViewById<PlayerVideoLandView>(R.id.controlLand).closeAutoHide()
            }

            // Turns the drag into a percentage of the view height, e.g. 150 px on a 600 px view
            // gives 25, and hands it to updateBrightnessDialog; the returned value is divided by
            // 100 for the window's fractional brightness and kept as the start for the next drag.
            override fun onLeftVerticalDistance(downY: Float, nowY: Float) {
                if (lockTouch()) {
                    return
                }
                //设置亮度
                val distance = nowY - downY
                val precent = (distance * 100 / height).toInt()
                mGestureDialogManager.showBrightnessDialog(this@ControllerView, mScreenBrightness)
                val brightness = mGestureDialogManager.updateBrightnessDialog(precent)
                val lp = (context as Activity).window.attributes
                lp.screenBrightness = brightness / 100.toFloat()
                (context as Activity).window.attributes = lp
                mScreenBrightness = brightness
            }

            // Converts volume to a percent of the maximum for the dialog, e.g. 6 of 15 becomes 40,
            // then maps the dialog's returned percent back to the player scale before setting it.
            override fun onRightVerticalDistance(downY: Float, nowY: Float) {
                if (lockTouch()) {
                    return
                }
                //设置音量
                val maxVolumn = PlayerDispatch.getMaxVolume()
                var currentVolumn = PlayerDispatch.getVolume()
                currentVolumn = currentVolumn * 100 / maxVolumn
                val distance = nowY - downY
                val precent = (distance * 100 / height).toInt()
                // 当前进度
                mGestureDialogManager.showVolumeDialog(this@ControllerView, 100, currentVolumn)
                // 更新进度
                val progress = mGestureDialogManager.updateVolumeDialog(precent)
                PlayerDispatch.setVolume(progress * maxVolumn / 100)
            }

            // Only the landscape panel's lock is consulted, so in portrait the lock is ignored;
            // any active cast blocks every gesture.
            private fun lockTouch(): Boolean {
                var lockState = false
                if (context.isLand()) {
                    lockState = findViewById<PlayerVideoLandView>(R.id.controlLand).getLockState()
                }
                return lockState || isDLNAing
            }

            // Sends the seek only if a horizontal drag happened, restarts auto-hide for the
            // visible panel when playing or keeps both panels up when not, dismisses all three
            // dialogs, and clears inSeek last so the next drag recaptures its start values.
            override fun onGestureEnd() {
                if (inSeek) {
                    impVideoController?.seekValue(taget)
                }
                if (PlayInstance.get().isPlaying()) {
                    if (context.isLand()) {
                        findViewById<PlayerVideoLandView>(R.id.controlLand).startHide()
                    } else {
                        findViewById<PlayerVideoPortraitView>(R.id.controlPortrait).startHide()
                    }
                } else {
                    findViewById<PlayerVideoPortraitView>(R.id.controlPortrait).closeAutoHide()
                    findViewById<PlayerVideoLandView>(R.id.controlLand).closeAutoHide()
                }
                mGestureDialogManager.dismissBrightnessDialog()
                mGestureDialogManager.dismissVolumeDialog()
                mGestureDialogManager.dismissSeekDialog()
                inSeek = false
            }

            // While playing, toggles the visible panel: a hidden panel is shown, a shown one is
            // hidden at once, or through startHide if a seek is in progress. When not playing,
            // both panels stay visible with auto-hide turned off.
            override fun onSingleTap() {
                if (PlayInstance.get().isPlaying()) {
                    if (context.isLand()) {
                        findViewById<PlayerVideoLandView>(R.id.controlLand).let {
                            if (it.isHided) {
                                it.showView()
                            } else {
                                if (inSeek) {
                                    it.startHide()
                                } else {
                                    it.hideView()
                                }
                            }
                        }

                    } else {
                        findViewById<PlayerVideoPortraitView>(R.id.controlPortrait).let {
                            if (it.isHided) {
                                it.showView()
                            } else {
                                if (inSeek) {
                                    it.startHide()
                                } else {
                                    it.hideView()
                                }
                            }
                        }

                    }
                } else {
                    findViewById<PlayerVideoPortraitView>(R.id.controlPortrait).closeAutoHide()
                    findViewById<PlayerVideoLandView>(R.id.controlLand).closeAutoHide()
                }
            }

            // Double taps are accepted but do nothing.
            override fun onDoubleTap() {}
        })
    }

    // 播放进度变化，记录当前播放位置
    override fun onProgressChange(total: Long, current: Long, playState: Int, currentBean: PlayInfo) {
        mCurrentPosition = current
    }

    // 播放状态切换时，记录状态并显示手势层
    override fun onPlayerStateChange(state: Int, playInfo: PlayInfo) {
        mPlayerState = state
        // Resets the gesture layer's hide type to Normal before showing it.
        findViewById<GestureView>(R.id.gesture).setHideType(ViewAction.HideType.Normal)
        findViewById<GestureView>(R.id.gesture).show()


    }

    /**
     * Scales the raw offset down for longer media and clamps the result to 0..duration. Hours and
     * minutes come from the duration in ms: a 45 minute video gives mm = 45 and divides by 5, a 90
     * minute one gives mh = 1 and divides by 10, and anything of 3 minutes or less keeps the full
     * offset.
     */
    private fun getTargetPosition(duration: Long, currentPosition: Long, deltaPosition: Long): Long {
        var finalTarget = currentPosition
        val dur = duration / 1000
        val min = dur / 60
        val hour = min / 60
        val mm = (min % 60).toInt()
        val mh = hour.toInt()
        finalTarget += if (mh >= 1) {
            //超过1h每次滑动增量：单位 ms
            deltaPosition / 10
        } else if (mm > 30) {
            //超过三十分钟每次滑动增量：单位 ms
            deltaPosition / 5
        } else if (mm > 10) {
            //超过十分钟每次滑动增量：单位 ms
            deltaPosition / 3
        } else if (mm > 3) {
            // Between 4 and 10 whole minutes the offset is halved.
            deltaPosition / 2
        } else {
            deltaPosition
        }
        // Clamping keeps the seek inside the media even when the drag overshoots either end.
        if (finalTarget < 0) finalTarget = 0
        if (finalTarget > duration) finalTarget = duration
        return finalTarget
    }


    /**
     * Returns from the cast overlay to the normal controls.
     */
    override fun exitDLNA() {
        // Clearing the flag first means later configuration changes and gestures behave as in
        // normal playback.
        isDLNAing = false
        showControl()
    }


}
