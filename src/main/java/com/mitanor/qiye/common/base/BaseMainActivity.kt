/*
 * Base screen for the app's main activity. In onCreate it commits a batch record and logs in
 * statistics, pads the content view above the navigation bar, and registers the media-button and
 * headset/bluetooth receivers. It then subscribes to EventBus, attaches the audio play bar
 * fragment, optionally checks for updates, shows a campaign ad and opens the initial tab. The play
 * bar container is grown or collapsed by startAnimation, which the fragment's callback triggers
 * and which HideAudioBarEvent resets. Subclasses supply rootView and switchTab and may react to
 * the end of the ad flow through adDialogDismissCallback, while onDestroy undoes the receiver
 * registrations.
 */
package com.mitanor.qiye.common.base

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.media.AudioManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.mitanor.base.statics.StatisticsUtil
import com.mitanor.base.utils.AppManager
import com.mitanor.base.utils.DebugUtil
import com.mitanor.base.utils.DensityUtil
import com.mitanor.base.utils.isListEmpty
import com.mitanor.base.utils.logger.addDebugUi
import com.mitanor.base.utils.logger.appendDebugMsg
import com.mitanor.qiye.R
import com.mitanor.qiye.aliplayer.player.PlayerDispatch
import com.mitanor.qiye.campaign.CampaignHelper
import com.mitanor.qiye.en.RouteEn
import com.mitanor.qiye.event.CommitRecordEvent
import com.mitanor.qiye.event.HideAudioBarEvent
import com.mitanor.qiye.event.TempVideoProgressEvent
import com.mitanor.qiye.playbar.AudioPlayBarFragment
import com.mitanor.qiye.receiver.RemoteControlReceiver
import com.mitanor.qiye.service.CommitRecordService
import com.mitanor.qiye.service.ExternalDeviceBroadcastReceiver
import com.mitanor.qiye.ui.dialog.AdDialogFragment
import com.mitanor.qiye.ui.dialog.AppUpdateDialog
import com.mitanor.qiye.utils.AppUtils
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.qiye.utils.MusicDataUtil
import com.mitanor.qiye.utils.PushUtil
import com.mitanor.qiye.utils.UpdateVersionUtil
import com.mitanor.shukebase.ThemeBaseActivity
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukehttp.bean.AdSiteModel
import com.mitanor.shukeui.utils.getNavigationBarHeight
import com.flyco.dialog.widget.MaterialDialog
import com.zhy.view.flowlayout.FlowLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 主界面基类
 */
abstract class BaseMainActivity : ThemeBaseActivity(), ImpMainCallback {
    /**
     * Created once, so registerBluetooth and onDestroy register and unregister the same component.
     */
    private val remoteControlComponent: ComponentName by lazy {
        ComponentName(this, RemoteControlReceiver::class.java)
    }
    /**
     * One lazy instance, so onDestroy unregisters the same object that registerBluetooth
     * registered.
     */
    private val br by lazy {
        ExternalDeviceBroadcastReceiver()
    }
    private val versionUtil: UpdateVersionUtil = UpdateVersionUtil.getUpdateVersionUtil()
    /**
     * Kept so onDestroy can dismiss an update dialog opened from the version-check listener.
     */
    private var updateDialog: AppUpdateDialog? = null
    /**
     * Created once, so the parent check in addEnv can stop it being added twice.
     */
    private val tvEnv: TextView by lazy {
        TextView(this).apply {
            setBackgroundColor(Color.parseColor("#60000000"))
            setTextColor(ContextCompat.getColor(this@BaseMainActivity, R.color.white))
        }
    }
    /**
     * Created on the first CommitRecordEvent and reused for later messages.
     */
    private var log: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // These two calls run before super.onCreate, so they happen before any base-class setup.
        CommitRecordService.get().commitData("mitanor.batch.commit", "BaseMainActivity")
        StatisticsUtil.get().login(AppInfoUtil.unionMirrorId)
        super.onCreate(savedInstanceState)
        // Pads the content view's bottom by the navigation bar height passed to the callback, so
        // content is not drawn under the bar.
        rootView.getNavigationBarHeight {
            window.decorView.findViewById<View>(android.R.id.content)?.setPadding(0, 0, 0, it)
        }
        initDebugUi()
        registerBluetooth()
        PushUtil.setPushConfig()
        EventBus.getDefault().register(this)
        initSplashData()
        initPlayBar()
        checkVersion()
        initAdData()
        // showTab still holds its initial 0 here, so the first tab opens unless onNewIntent
        // changed it.
        switchTab(showTab)
        PlayerDispatch.startService()
    }

    override fun onPause() {
        super.onPause()
        PlayerDispatch.pauseWhenShort()
    }

    /**
     * Tab index shared by onCreate and onNewIntent; -1 means nothing to switch to.
     */
    private var showTab = 0

    companion object {
        /**
         * Intent extra that carries the tab index for onNewIntent.
         */
        const val KEY_SWITCH = "KEY_SWITCH"
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent or a missing extra yields -1, which skips switching. For example,
        // KEY_SWITCH = 2 opens tab 2.
        showTab = intent?.getIntExtra(KEY_SWITCH, -1) ?: -1
        if (showTab > -1) {
            switchTab(showTab)
        }
    }

    /**
     * Play bar container found by initPlayBar; while it is null, startAnimation and
     * musicErrorEvent leave the view alone.
     */
    private var vQuick: View? = null

    /**
     * 初始化播放条
     */
    private fun initPlayBar() {
        // If getControllerView returns null, no fragment is attached and vQuick stays null.
        getControllerView()?.let { view ->
            var fragment = supportFragmentManager.findFragmentById(R.id.fl_playBar)
            // Reuses a fragment already in the container, such as one restored after recreation,
            // instead of adding a second one.
            if (fragment == null) {
                fragment = AudioPlayBarFragment()
                supportFragmentManager.beginTransaction().replace(R.id.fl_playBar, fragment).commitAllowingStateLoss()
            }
            if (fragment is AudioPlayBarFragment) {
                // true makes the container visible and animates it open unless it is already at
                // full height; false only hides it and leaves the height and showAnimation as they
                // were.
                fragment.enableCallback = {
                    if (it) {
                        val params = view.layoutParams
                        view.visibility = View.VISIBLE
                        if (params.height != quickControlsContainerHeight) {
                            startAnimation(true)
                        }
                    } else {
                        view.visibility = View.GONE
                    }
                }
            }
            vQuick = view
        }
    }

    /**
     * Full height of the play bar container in pixels, taken from 70dp; for example, about 210 px
     * at density 3.
     */
    internal val quickControlsContainerHeight = DensityUtil.dip2px(70f);

    /**
     * Read in onCreate after super.onCreate to get the navigation bar height, so it must be ready
     * by then.
     */
    abstract val rootView: View

    private fun addEnv(decorView: ViewGroup) {
        //环境变换
        val params = FrameLayout.LayoutParams(-2, -2)
        // The label sits just below the status bar; -2 is WRAP_CONTENT.
        params.topMargin = AppInfoUtil.statusHeight
        if (tvEnv.parent == null) {
            decorView.addView(tvEnv, params)
        }
    }

    private fun addRouter(decorView: ViewGroup) {
        // Builds a scrollable panel with one button per declared field of RouteEn, and only when
        // DebugUtil.isRoute() is true.
        if (DebugUtil.isRoute()) {
            val scrollView = ScrollView(this)
            val flowLayout = FlowLayout(this)
            val fields = RouteEn::class.java.declaredFields
            //router test
            fields.forEach { it ->
                val button = Button(this)
                // Field.get ignores its argument for static fields; each value is cast to String
                // and used as both the label and the route.
                val value = it.get(RouteEn::class.java) as String
                button.text = value
                button.setOnClickListener {
                    IntentUtil.move2App(button.context, value)
                }
                flowLayout.addView(button)
            }
            scrollView.addView(flowLayout)
            val rParams = FrameLayout.LayoutParams(-2, -2).apply {
                // The 60dp top margin places the panel below the top of the window.
                topMargin = DensityUtil.dip2px(60f)
            }
            decorView.addView(scrollView, rParams)
        }
    }

    /*
     * Status console
     * */

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: CommitRecordEvent) {
        // The debug log view is added to the window on the first event; MAIN thread mode keeps
        // these view changes on the UI thread.
        if (log == null) {
            log = window.addDebugUi()
        }
        log?.appendDebugMsg(event.msg)
    }

    private fun registerBluetooth() {
        val mAudioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        mAudioManager.registerMediaButtonEventReceiver(remoteControlComponent)
        // Covers wired headset plug and unplug, bluetooth headset connection changes, and audio
        // becoming noisy.
        val filter = IntentFilter()
        //有线耳机的拔出和插入
        filter.addAction(Intent.ACTION_HEADSET_PLUG)
        //bluetooth连接 断开
        filter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED")
        //bluetooth连接 播放切换
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
        registerReceiver(br, filter)
    }

    override fun onDestroy() {
        updateDialog?.dismiss()
        val mAudioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Each release sits in its own try, so one failure cannot stop the later steps or
        // super.onDestroy.
        try {
            mAudioManager.unregisterMediaButtonEventReceiver(remoteControlComponent)
        } catch (e: Exception) {
        }
        try {
            unregisterReceiver(br)
        } catch (e: Exception) {
        }
        try {
            // Dismisses only while the fragment is still added; state loss is allowed because
            // destroy can follow saved state.
            adDialog?.takeIf {
                it.isAdded
            }?.dismissAllowingStateLoss()
        } catch (e: Exception) {
        }

        super.onDestroy()
    }

    private var adDialog: AdDialogFragment? = null
    private var adModel: AdSiteModel? = null
    override fun onBackPressed() {
        // Back sends the whole task to the background instead of finishing, so this activity and
        // its state survive.
        moveTaskToBack(true)
    }

    private fun initSplashData() {
        AppUtils.downSplashImage(this)
    }

    private fun initAdData() {
        // An ad model passed by the launching intent is routed to at once, before any campaign
        // popup.
        val model = intent.getSerializableExtra("adModel")
        if (model != null && model is AdSiteModel) {
            adModel = model
            IntentUtil.routeADApp(this, model)
        }
        val campaignList = CampaignHelper.getCampaignByType("02")
        // An empty list, or one with no displayable entry, fires the dismiss callback at once. A
        // null list fires nothing here.
        if (campaignList?.isListEmpty() == true || campaignList?.none { CampaignHelper.isAdDisplay(it) } == true) {
            adDialogDismissCallback()
        }
        // Only the first displayable campaign is shown. showNow adds the dialog synchronously
        // before the dismiss listener is attached.
        campaignList?.firstOrNull {
            CampaignHelper.isAdDisplay(it)
        }?.let { model ->
            val adKey = "ad_pop_window_last_time"
            adDialog = CampaignHelper.getAdDialog(model, adKey)?.apply {
                setOnImageClick {
                    IntentUtil.routeADApp(this@BaseMainActivity, model, adKey)
                }
            }
            adDialog?.showNow(supportFragmentManager, "adDialog")
            // With no dialog to wait for, the subclass hook fires right away, so the ad flow still
            // ends.
            if (adDialog == null) {
                adDialogDismissCallback()
            }
            adDialog?.setDismissListener {
                adDialogDismissCallback()
            }
        }
    }

    /**
     * Hook run when the ad flow ends: no campaigns, no displayable one, no dialog built, or the
     * dialog dismissed.
     */
    protected open fun adDialogDismissCallback() {

    }

    private fun checkVersion() {
        // The version check runs only when the launching intent sets toCheckVersion.
        if (intent.getBooleanExtra("toCheckVersion", false)) {
            versionUtil.setUpdateListener { type, info ->
                when (type) {
                    // Type 2 shows the update dialog directly, type 4 first asks for confirmation
                    // on mobile data, and other types are ignored.
                    2 -> {
                        updateDialog = versionUtil.showDialog(this@BaseMainActivity, info)
                    }
                    /** 移动网络下更新，提示流量消耗  */
                    4 -> {
                        val dialog = MaterialDialog(this@BaseMainActivity).content(
                                "您当前在非Wifi网络情况下，更新需要消耗您"
                                        + info.versionSize
                                        + "手机流量，是否继续更新？")
                        // A forced update makes the prompt impossible to cancel, and its left
                        // button exits the app instead of closing the prompt.
                        if (info.isForceUpdate == 1) {
                            dialog.btnText("退出", "确定")
                            dialog.setCancelable(false)
                            dialog.setCanceledOnTouchOutside(false)
                        } else {
                            dialog.btnText("取消", "确定")
                            dialog.setCanceledOnTouchOutside(true)
                            dialog.setCancelable(true)
                        }
                        // Showing a dialog on a finishing or destroyed activity fails with a
                        // window token error, so the prompt is dropped then.
                        if (isFinishing || isDestroyed) {
                            return@setUpdateListener
                        }
                        dialog.show()
                        dialog.setOnBtnClickL({
                            if (info.isForceUpdate == 1) {
                                AppManager.getAppManager().appExit(this@BaseMainActivity, false)
                            } else {
                                dialog.dismiss()
                            }
                        }, {
                            // Confirming opens the normal update dialog and stores it so onDestroy
                            // can dismiss it.
                            updateDialog = versionUtil.showDialog(this@BaseMainActivity, info)
                            dialog.dismiss()
                        })
                    }
                    else -> {
                    }
                }
            }
            versionUtil.checkVersion()
        }
    }

    /**
     * Last requested direction; startAnimation ignores a request for the same direction.
     */
    private var showAnimation: Boolean = false

    fun startAnimation(showAnimation: Boolean) {
        if (this.showAnimation == showAnimation) return
        // With no last played item nothing happens and the flag stays unchanged, so a later call
        // can still run.
        if (MusicDataUtil.getLastPlay() == null) return
        this.showAnimation = showAnimation
        // The takeIf predicate always returns true; it only makes a GONE container visible before
        // the animation starts.
        vQuick?.takeIf { v ->
            if (v.visibility == View.GONE) {
                v.visibility = View.VISIBLE
            }
            return@takeIf true
        }?.let { vQuick ->
            val animator = if (showAnimation) {
                ValueAnimator.ofInt(0, quickControlsContainerHeight)
            } else {
                ValueAnimator.ofInt(quickControlsContainerHeight, 0)
            }
            animator.addUpdateListener { va ->
                if (va.animatedValue as Int != vQuick.layoutParams.height) {
                    EventBus.getDefault().post(TempVideoProgressEvent())
                    val params = vQuick.layoutParams
                    params.height = va.animatedValue as Int
                    vQuick.layoutParams = params
                }
            }
            val set = AnimatorSet()
            set.duration = 300
            set.play(animator)
            set.start()
        }
    }

    @Subscribe
    fun musicErrorEvent(event: HideAudioBarEvent) {
        var fragment = supportFragmentManager.findFragmentById(R.id.fl_playBar)
        if (fragment != null) {
            if (fragment is AudioPlayBarFragment) {
                // Resetting the flag lets the next open animate again, and clearing the last
                // played item makes startAnimation do nothing until something plays again.
                showAnimation = false
                vQuick?.visibility = View.GONE
                MusicDataUtil.removeLastPlay()
            }
        }
    }

    private fun initDebugUi() {
    }

    /**
     * Called with 0 from onCreate and with any KEY_SWITCH value of 0 or more from onNewIntent.
     */
    protected abstract fun switchTab(position: Int)
}
