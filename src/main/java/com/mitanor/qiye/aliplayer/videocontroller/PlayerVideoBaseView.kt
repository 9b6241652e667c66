/*
 * Control-layer base view that binds a player's state, progress and buffer callbacks to a play
 * button, seek bar, time labels, cover and resolution label. Subclasses supply the layout, the
 * widgets through the protected setters, the player type and optionally a render view. The
 * construction-time init inflates the layout, gets the activity-shared PlayerVM and observes its
 * playInfo, so every playInfo change repaints via freshUi. Window attach registers the view with
 * EventBus and PlayerDispatch for its player type, and detach undoes both. Progress-type updates
 * apply only when the VM's playInfo passes isSamePlayInfo for this player type.
 */
package com.mitanor.qiye.aliplayer.videocontroller

import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.aliyun.player.nativeclass.MediaInfo
import com.aliyun.player.nativeclass.TrackInfo
import com.mitanor.base.utils.CommonUtil
import com.mitanor.base.view.isLand
import com.mitanor.qiye.getRealActivity
import com.mitanor.qiye.aliplayer.imp.ImpBufferProgressChange
import com.mitanor.qiye.aliplayer.imp.ImpPlayerStateChange
import com.mitanor.qiye.aliplayer.imp.ImpProgressChange
import com.mitanor.qiye.aliplayer.player.IRenderView
import com.mitanor.qiye.aliplayer.player.PlayInstance
import com.mitanor.qiye.aliplayer.player.PlayerDispatch
import com.mitanor.qiye.aliplayer.player.PlayerTypeEnum
import com.mitanor.qiye.aliplayer.ui.PlayerVM
import com.mitanor.qiye.common.bean.PlayInfo
import com.mitanor.qiye.event.PlayerTipEvent
import com.mitanor.shukeui.utils.clickNoRepeat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *   播放控制层基类
 *
 *   notice
 *      1、通过PlayerDispatch接收播放状态、进度和缓冲进度
 *      2、共享Activity的PlayerVM，播放信息变化时刷新ui
 */
abstract class PlayerVideoBaseView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes), SeekBar.OnSeekBarChangeListener,
    ImpProgressChange, ImpBufferProgressChange, ImpPlayerStateChange, LifecycleOwner {

    // 播放状态按钮，设置时绑定点击
    protected var play: View? = null
        set(value) {
            field = value
            // The button's selected state is never toggled here; it is only set by the progress
            // and state callbacks, so it reflects player state rather than clicks.
            value?.clickNoRepeat {
                vm?.playInfo?.value?.let { info ->
                    if (info.contentObjectType == -3) {
                        // 将渲染View重新挂载并加入分发
                        getRend()?.let { rend ->
                            val renderView = rend.getRenderView
                            // Removing and re-adding the render view moves it to the end of its
                            // parent's children at MATCH_PARENT size (-1, -1), so it is drawn on
                            // top, before it is registered for dispatch again.
                            val renderParent = renderView.parent
                            if (renderParent is ViewGroup) {
                                renderParent.removeView(renderView)
                                renderParent.addView(renderView, -1, -1)
                            }
                            PlayerDispatch.addRender(getPlayerTypeEnum(), rend)
                        }
                    } else {
                        // 上报播放/暂停点击
                        vm?.toStatic(if (it.isSelected) "tap_content_play_video_suspend" else "tap_content_play_video_start")
                    }
                }
                // Runs after the branch above, and only when a playInfo value exists; receives the
                // selected state as it was before the click.
                impVideoController?.clickStart(it.isSelected)// 通知控制器点击时的状态
            }
        }
    protected var seekBar: SeekBar? = null
        set(value) {
            field = value
            // The listener is attached to each new SeekBar; a replaced bar keeps this listener.
            value?.setOnSeekBarChangeListener(this@PlayerVideoBaseView)
        }
    protected var current: TextView? = null
    protected var total: TextView? = null
    protected var resolution: TextView? = null
    protected var cover: ImageView? = null
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; while set, player progress and
     * buffer callbacks leave the bar alone so they do not fight the user's drag.
     */
    private var inSeek = false
    /**
     * The JVM name avoids a signature clash with the explicit setImpVideoController method below.
     */
    @set:JvmName("assignImpVideoController")
    var impVideoController: ImpVideoController? = null// 对ui的处理
    var isHided = false
    /**
     * Renamed for the same clash, with setVisibleDelay.
     */
    @set:JvmName("assignVisibleDelay")
    var visibleDelay = 5000L// 超时自动隐藏
    protected val tipDelay = 3000L// 提示停留时长
    /**
     * One shared instance, so removeCallbacks can cancel a pending hide.
     */
    private val hideRunnable: Runnable = Runnable { hideView() }
    protected val han = Handler(Looper.getMainLooper())
    protected var vm: PlayerVM? = null// 共享的activityViewModel

    abstract fun initBaseView()
    abstract fun initView()
    abstract fun initListener()
    // 显示播放提示
    protected abstract fun showTip(tip: String)
    open fun getRend(): IRenderView? {
        return null
    }

    abstract fun getPlayerTypeEnum(): PlayerTypeEnum
    abstract fun getLayoutId(): Int

    fun setImpVideoController(controller: ImpVideoController?) {
        impVideoController = controller
    }

    fun setVisibleDelay(delay: Long) {
        visibleDelay = delay
    }

    open fun showView() {
        isHided = false
    }

    open fun hideView() {
        isHided = true
    }

    /**
     * 播放提示事件处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: PlayerTipEvent) {
        showTip(event.tip)
    }

    /**
     * 延时自动隐藏
     */
    fun startHide() {
        // Cancelling first makes repeated calls restart the countdown instead of queuing several
        // hides.
        han.removeCallbacks(hideRunnable)
        han.postDelayed(hideRunnable, visibleDelay)
    }

    /**
     * 关闭自动隐藏
     */
    fun closeAutoHide() {
        // Forces the shown state and cancels any pending hide.
        showView()
        han.removeCallbacks(hideRunnable)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Either orientation restarts the auto-hide countdown.
        if (context.isLand()) {
            startHide()
        } else {
            startHide()
        }
    }

    init {
        // getLayoutId and the init methods run inside this superclass constructor, before subclass
        // property initializers, so their overrides must not depend on subclass fields; a
        // non-positive id skips inflation, the VM lookup and the observer.
        if (getLayoutId() > 0) {
            inflate(context, getLayoutId(), this@PlayerVideoBaseView)
            initBaseView()
            vm = context.getRealActivity().getActivityViewModel(PlayerVM::class.java)
            initView()
            initListener()
            // 全局监听ViewModel
            vm?.playInfo?.observe(this) {
                // 刷新进度以及封面的显隐状态
                freshUi()
            }
        }
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        inSeek = true
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        inSeek = false
        // The seek uses whatever units the bar's max was set in, the same units the player reports
        // total and current in.
        impVideoController?.seekValue(seekBar.progress.toLong())
    }

    /**
     * 播放进度回调
     * inSeek是否在拖动
     */
    override fun onProgressChange(
        total: Long,
        current: Long,
        playState: Int,
        currentBean: PlayInfo
    ) {
        // For state 6 the button is selected only if the current playInfo matches this player
        // type; for the other listed states it is cleared, and any other state leaves it
        // unchanged.
        when (playState) {
            0, 1, 2, 3, 4, 5, 7, 8 -> {
                play?.isSelected = false
            }
            6 -> {
                play?.isSelected = vm?.playInfo?.value?.isSamePlayInfo(false,getPlayerTypeEnum()) ?: false
            }

        }
        if (inSeek) {
            // 拖动时不响应进度事件
            return
        }
        // The button update above still happens during a drag; only the bar and labels are frozen.
        freshProgressDes(total,current)
    }

    private fun freshProgressDes(total: Long, current: Long){
        vm?.playInfo?.value?.apply {
            if (this.isSamePlayInfo(false,getPlayerTypeEnum()) == true) {
                if (total >= 0) {
                    // 刷新进度
                    this@PlayerVideoBaseView.seekBar?.max = total.toInt()
                    this@PlayerVideoBaseView.total?.text = CommonUtil.stringForTime(total.toInt())
                }
                this@PlayerVideoBaseView.seekBar?.progress = current.toInt()
                if (current >= 0) {
                    // 刷新进度
                    this@PlayerVideoBaseView.current?.text = CommonUtil.stringForTime(current.toInt())
                    // Stores progress divided by 1000, for example current 65432 gives 65; freshUi
                    // multiplies it back to 65000.
                    vm?.playInfo?.value?.videoProgress = current / 1000
                }
            }
        }

    }

    override fun onBufferProgressChange(
        total: Long,
        current: Long,
        currentBean: PlayInfo
    ) {
        if (inSeek) {
            // 拖动时不响应进度事件
            return
        }
        vm?.playInfo?.value?.apply {
            if (this.isSamePlayInfo(false,getPlayerTypeEnum()) == true) {
                // The buffered amount is written even when total is not positive; only max and the
                // label need a positive total.
                this@PlayerVideoBaseView.seekBar?.secondaryProgress = current.toInt()
                if (total > 0) {
                    // 刷新进度
                    this@PlayerVideoBaseView.seekBar?.max = total.toInt()
                    this@PlayerVideoBaseView.total?.text = CommonUtil.stringForTime(total.toInt())
                }
            }
        }
    }

    /**
     * 播放器事件回调
     */
    override fun onPlayerStateChange(
        state: Int,
        playInfo: PlayInfo
    ) {
        // The cover is hidden for these states and left as it is otherwise; freshUi makes it
        // visible again.
        if (state == 2 || state == 4 || state == 5 || state == 6 || state == 7) {
            cover?.visibility = View.GONE
        }
        // Only state 6 starts the auto-hide timer; every other state keeps the controls shown and
        // clears the play button.
        if (state == 6) {
            startHide()
            play?.apply {
                isSelected = vm?.playInfo?.value?.isSamePlayInfo(false,getPlayerTypeEnum()) ?: false
            }
        } else {
            closeAutoHide()
            play?.apply {
                isSelected = false
            }

        }
    }

    open fun freshUi() {
        vm?.playInfo?.value?.apply {
            // playInfo values are kept in thousandths of the bar's units: videoProgress 12 gives
            // text and progress for 12000, and a null videoProgress shows 0.
            this@PlayerVideoBaseView.current?.text = CommonUtil.stringForTime(videoProgress?.toInt()?.times(1000) ?: 0)
            this@PlayerVideoBaseView.total?.text = CommonUtil.stringForTime(lockStateVideoDuration.times(1000))
            // Every playInfo change shows the cover again until a later player state hides it.
            this@PlayerVideoBaseView.cover?.visibility = View.VISIBLE
            this@PlayerVideoBaseView.seekBar?.max = lockStateVideoDuration.times(1000)
            this@PlayerVideoBaseView.seekBar?.progress = (videoProgress ?: 0).toInt()*1000
        }
    }

    override fun onTrackInfoInit(mediaInfo: MediaInfo, playInfo: PlayInfo) {
        super.onTrackInfoInit(mediaInfo,playInfo)
        if (vm?.playInfo?.value?.isSamePlayInfo(false,getPlayerTypeEnum()) == true) {
            // The label text comes from the player's current track, not from mediaInfo.
            PlayInstance.get().currentTrack?.let {
                this@PlayerVideoBaseView.resolution?.text =
                    PlayInstance.getResolutionDes(it)
            }
            // Zero or one track hides the resolution label, because there is nothing to switch
            // between.
            resolution?.visibility = if (mediaInfo.trackInfos.size<=1)View.GONE else View.VISIBLE
        }
    }

    override fun onTrackInfoChange(trackInfo: TrackInfo, playInfo: PlayInfo) {
        super.onTrackInfoChange(trackInfo,playInfo)
        // Checks contentType, not contentObjectType as the play click does.
        if (vm?.playInfo?.value?.contentType == -3) {
            return
        }
        if (vm?.playInfo?.value?.isSamePlayInfo(false,getPlayerTypeEnum()) == true) {
            resolution?.text =
                PlayInstance.getResolutionDes(trackInfo)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration happens per attach for this view's player type; onDetachedFromWindow
        // reverses each call.
        EventBus.getDefault().register(this)
        PlayerDispatch.addPlayerStateChange(getPlayerTypeEnum(), this)
        PlayerDispatch.addProgressChange(getPlayerTypeEnum(), this)
        PlayerDispatch.addBufferProgressChange(getPlayerTypeEnum(), this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops any pending hide so it cannot run after detach.
        han.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
        PlayerDispatch.removePlayerStateChange(getPlayerTypeEnum(), this)
        PlayerDispatch.removeProgressChange(getPlayerTypeEnum(), this)
        PlayerDispatch.removeBufferProgressChange(getPlayerTypeEnum(), this)
    }

    override fun getLifecycle(): Lifecycle {
        return context.getRealActivity().lifecycle
    }
}
