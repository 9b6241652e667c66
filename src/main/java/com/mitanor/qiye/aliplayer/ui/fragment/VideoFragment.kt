/*
 * Hosts normal-video playback in a 16:9 area in portrait or a full-screen area in landscape, and
 * passes the control bar's actions on to PlayerDispatch and PlayInstance. initView adds a
 * TextureRenderView to the render frame, registers it with PlayerDispatch and makes this fragment
 * the controller's handler. Dialog requests go through vm.dialogType, and only the casting request
 * is acted on here, by opening the device list. The DLNAManager is created on the first casting
 * request, shared with the controller, and destroyed with the fragment.
 */
package com.mitanor.qiye.aliplayer.ui.fragment

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.ViewGroup
import android.widget.FrameLayout
import com.mitanor.base.utils.ScreenUtils
import com.mitanor.base.utils.UIUtils
import com.mitanor.base.view.isLand
import com.mitanor.dlna.DLNAManager
import com.mitanor.qiye.R
import com.mitanor.qiye.aliplayer.player.PlayInstance
import com.mitanor.qiye.aliplayer.player.PlayerDispatch
import com.mitanor.qiye.aliplayer.player.PlayerTypeEnum
import com.mitanor.qiye.aliplayer.player.TextureRenderView
import com.mitanor.qiye.aliplayer.ui.ImpAliFragmentCallback
import com.mitanor.qiye.aliplayer.ui.PlayerVM
import com.mitanor.qiye.aliplayer.util.NetWatchdog
import com.mitanor.qiye.aliplayer.videocontroller.ImpVideoController
import com.mitanor.qiye.aliplayer.widget.ControllerView
import com.mitanor.qiye.ui.dialog.DLNAListFragment
import com.mitanor.shukebase.util.AppInfoUtil

/**
 * 视频播放fragment：承载视频渲染层和控制层（手势、竖屏/横屏控制、投屏控制），
 * 并作为控制层的ImpVideoController处理播放、暂停、拖动、全屏、清晰度和投屏操作。
 */
class VideoFragment : BaseMediaFragment(), ImpVideoController {

    /**
     * Set by the host; while it is null, changes in casting state go unreported.
     */
    private var showDLNA: ((Boolean) -> Unit)? = null
    private var renderView: TextureRenderView? = null
    /**
     * Created on the first device-list request and kept until onDestroy.
     */
    private var dlnaManager: DLNAManager? = null

    /**
     * Told whether casting is on, so the host can change its top-bar buttons.
     */
    fun setShowDLNA(listener: (Boolean) -> Unit) {
        showDLNA = listener
    }

    override fun getLayoutId(): Int = R.layout.fragment_video

    /**
     * Uses requireView, so it works only while the fragment's view exists.
     */
    private fun controller(): ControllerView =
        requireView().findViewById(R.id.videoController)

    override fun initView() {
        super.initView()
        val render = TextureRenderView(requireContext())
        requireView().findViewById<FrameLayout>(R.id.flVideoRender).addView(
            render,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
        )
        renderView = render
        // Registered under the normal player type, the same type every player call in this
        // fragment uses.
        PlayerDispatch.addRender(PlayerTypeEnum.PLAYER_NORMAL, render)
        controller().setImpVideoController(this)
        // Sizes the view once for the orientation at creation; onConfigurationChanged repeats the
        // sizing after a rotation.
        resize()
    }

    override fun initListener() {
    }

    override fun observe() {
        // Only the casting type is acted on here; the resolution and mobile-network values that
        // this fragment also sets are not handled in this observer.
        vm.dialogType.observe(this) {
            if (it == PlayerVM.DIALOG_TYPE_DLNA) {
                showDLNAList()
            }
        }
    }

    override fun loadData() {
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        resize()
    }

    /**
     * 16:9 in portrait, the whole screen in landscape.
     */
    private fun resize() {
        // Before the view exists there is nothing to size, so the call is skipped.
        val root = view ?: return
        // A default is built only when the view has no layout params yet; width and height are
        // overwritten just below either way.
        val lp = root.layoutParams ?: ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = if (requireContext().isLand()) {
            ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            // For example, a 1080 px wide screen gives 1080 * 9 / 16 = 607 px, because integer
            // division drops the .5.
            ScreenUtils.getScreenWidth(requireContext()) * 9 / 16
        }
        root.layoutParams = lp
    }

    /**
     * The device list is searched again each time it is opened; choosing a device starts casting
     * through the controller.
     */
    private fun showDLNAList() {
        // The manager is created and initialised once, then handed to the controller so that both
        // use the same instance.
        val manager = dlnaManager ?: DLNAManager().also {
            it.init(requireContext())
            dlnaManager = it
            controller().setDlnaManager(it)
        }
        manager.search()
        DLNAListFragment().apply {
            dlnaManager = manager
            // The chosen device goes to the controller, which starts casting to it.
            onDLNASelectListener = { device -> controller().onDLNASelector(device) }
        }.show(childFragmentManager, "DIALOG_TYPE_DLNA")
    }

    override fun clickFullscreen() {
        // The sensor-landscape setting lets either landscape direction follow the device.
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }

    override fun clickExitFullscreen() {
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * @param isSelected the play button's state before the tap: selected means playing
     */
    override fun clickStart(isSelected: Boolean) {
        val info = vm.playInfo.value
        // With nothing to play, a toast is shown and no player call is made.
        if (info == null) {
            UIUtils.showToast("播放内容不存在")
            return
        }
        // Compared with == true because the result is nullable; a null result is treated as a
        // different item.
        if (info.isSamePlayInfo(false, PlayerTypeEnum.PLAYER_NORMAL) == true) {
            // The shown queue becomes the playing queue, so next follows what the user sees.
            PlayInstance.get().playingQueue = vm.showingQueue.value
            val state = PlayInstance.get().currentPlayState
            // The branches are checked in order, so a tap while the button is selected always
            // pauses, whatever the player state. In states 0, 1, 4 or 5 the item goes through
            // toPlay again; any other state resumes with start.
            when {
                isSelected -> PlayerDispatch.pause(true, false, PlayerTypeEnum.PLAYER_NORMAL)
                state == 0 || state == 1 || state == 4 || state == 5 -> PlayerDispatch.toPlay(
                    info, false, true, vm.showingQueue.value, PlayerTypeEnum.PLAYER_NORMAL
                )
                else -> PlayerDispatch.start(PlayerTypeEnum.PLAYER_NORMAL)
            }
        } else {
            // The first play over a mobile network asks first, unless the user already agreed.
            if (NetWatchdog.isMobileConnected(requireContext()) && !AppInfoUtil.getNetTipState()) {
                // Playback does not start in this call; only the dialog type is set.
                vm.dialogType.value = PlayerVM.DIALOG_TYPE_WIFI
                return
            }
            PlayerDispatch.toPlay(
                info, false, false, vm.showingQueue.value, PlayerTypeEnum.PLAYER_NORMAL
            )
        }
    }

    override fun clickAudio() {
        (activity as? ImpAliFragmentCallback)?.switch2Audio()
    }

    override fun clickResolution() {
        vm.dialogType.value = PlayerVM.DIALOG_TYPE_RESOLUTION
    }

    /**
     * Setting this type makes the observer in observe open the device list.
     */
    override fun clickDLNA() {
        vm.dialogType.value = PlayerVM.DIALOG_TYPE_DLNA
    }

    override fun showDLNA(show: Boolean) {
        showDLNA?.invoke(show)
    }

    override fun clickNext() {
        super.clickNext()
    }

    /**
     * @param value the target position in milliseconds
     */
    override fun seekValue(value: Long) {
        // With no current item, the seek is ignored.
        val info = vm.playInfo.value ?: return
        if (info.isSamePlayInfo(false, PlayerTypeEnum.PLAYER_NORMAL) == true) {
            // In any state other than 6, start is called before seeking.
            if (PlayInstance.get().currentPlayState != 6) {
                PlayerDispatch.start(PlayerTypeEnum.PLAYER_NORMAL)
            }
            PlayInstance.get().seekTo(value)
        } else {
            // Not loaded yet: the position (seconds) is where playback will start.
            info.videoProgress = value / 1000
            clickStart(false)
        }
    }

    override fun onDestroy() {
        // The manager is destroyed and dropped before the base class tears down the fragment.
        dlnaManager?.destroy()
        dlnaManager = null
        super.onDestroy()
    }

    companion object {
        fun get(): VideoFragment {
            return VideoFragment()
        }
    }
}
