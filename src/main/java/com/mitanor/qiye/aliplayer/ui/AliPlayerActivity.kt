/*
 * Runs the playback screen, which switches between an audio view and a video view for one content
 * item or for a pack of items. loadData builds a PlayerQueue from the launch parameters and asks
 * PlayerVM for play info. The vm.playInfo observer then chooses AudioFragment or VideoFragment for
 * R.id.fragment, tracked in showType, and starts playback through PlayerDispatch.toPlay. When an
 * item fails, vm.playInfoError records its queue index and vm.showingQueue moves on to the next
 * one. The PlayInstance singleton reports progress, playback and errors through callbacks that
 * initView and observe set and onDestroy clears.
 */
package com.mitanor.qiye.aliplayer.ui

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import com.aliyun.player.nativeclass.TrackInfo
import com.mitanor.base.utils.UIUtils
import com.mitanor.base.utils.log
import com.mitanor.base.view.isLand
import com.mitanor.cyannotation.CyParam
import com.mitanor.qiye.R
import com.mitanor.qiye.aliplayer.player.PlayInstance
import com.mitanor.qiye.aliplayer.player.PlayerDispatch
import com.mitanor.qiye.aliplayer.player.PlayerTypeEnum
import com.mitanor.qiye.aliplayer.ui.fragment.AudioFragment
import com.mitanor.qiye.aliplayer.ui.fragment.BaseMediaFragment
import com.mitanor.qiye.aliplayer.ui.fragment.EmptyDialogFragment
import com.mitanor.qiye.aliplayer.ui.fragment.PPTFragment
import com.mitanor.qiye.aliplayer.ui.fragment.PackItemListFragment
import com.mitanor.qiye.aliplayer.ui.fragment.VideoFragment
import com.mitanor.qiye.aliplayer.ui.fragment.WebTitleFragment
import com.mitanor.qiye.aliplayer.ui.fragment.dialog.PlaySettingDetailDialog
import com.mitanor.qiye.aliplayer.ui.fragment.dialog.PlaySettingDialog
import com.mitanor.qiye.aliplayer.ui.fragment.dialog.SpeedEnum
import com.mitanor.qiye.aliplayer.ui.fragment.dialog.TimeEnum
import com.mitanor.qiye.common.bean.PlayInfo
import com.mitanor.qiye.common.pay.dialog.PayEnterDialog
import com.mitanor.qiye.event.UpdateBoookShelfEvent
import com.mitanor.qiye.service.AudioQuitTimer
import com.mitanor.qiye.utils.AppUtils
import com.mitanor.qiye.view.newguideview.NewbieGuide
import com.mitanor.shukebase.ThemeBaseActivity
import com.mitanor.shukebase.bean.PlayerParameter
import com.mitanor.shukebase.bean.PlayerQueue
import com.mitanor.shukebase.event.ContentStateEvent
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.utils.getNormalDialog
import com.mitanor.shukeui.view.LoadingView
import com.mitanor.shukeui.view.BrivaRioDialogUtils
import com.flyco.dialog.widget.NormalDialog
import kotlinx.android.synthetic.main.activity_ali_player.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Host activity for the player; it also implements ImpAliFragmentCallback so the child fragments
 * can ask it to switch between the audio and video views.
 */
class AliPlayerActivity : ThemeBaseActivity(),
    ImpAliFragmentCallback {
    /**
     * The possible values of showType. SHOW_TYPE_NONE means no media fragment has been chosen yet,
     * and the playInfo observer treats that as the first load.
     */
    companion object {
        const val SHOW_TYPE_NONE = 1
        const val SHOW_TYPE_AUDIO = 2
        const val SHOW_TYPE_VIDEO = 3
    }

    /**
     * Launch parameter; loadData folds it into pp only when no PlayerParameter was passed in.
     */
    @CyParam
    private var contentId: Int = 0

    @CyParam
    private var packId: Int = 0

    @CyParam
    private var queueType: Int = 0

    @CyParam
    private var showPlayerView: Int = 0

    /**
     * When a PlayerParameter arrives at launch, loadData uses it as is and ignores the separate
     * contentId, packId, queueType and showPlayerView fields.
     */
    @CyParam
    private var pp: PlayerParameter? = null

    /**
     * Every observer and callback below reads vm, so this lateinit must be assigned before any of
     * them run.
     */
    override fun initViewModel() {
        super.initViewModel()
        vm = getActivityViewModel(PlayerVM::class.java)
    }

    internal lateinit var vm: PlayerVM

    /**
     * Added to flContainer once, on the first playInfo that arrives while showType is
     * SHOW_TYPE_NONE; the isAdded check stops a second add.
     */
    private val playerDetailFragment = PlayerDetailFragment.get()
    private lateinit var audioFragment: AudioFragment
    private lateinit var videoFragment: VideoFragment
    /**
     * Points to whichever of audioFragment or videoFragment was last placed in R.id.fragment.
     */
    private var currentFragment: BaseMediaFragment? = null

    /**
     * 1 未显示  2 显示音频  3 显示视频
     */
    private var showType = SHOW_TYPE_NONE

    /**
     * Each overlay fragment added to flContainer in video mode is put on the back stack under this
     * name, so switch2Audio and switch2Video can pop it.
     */
    private val backStackName = "backStackName"

    /**
     * Set by the VideoFragment DLNA callback. While it is true, the error-skip branch of the
     * playInfo observer does not start playback.
     */
    var isDLNAState = false

    /**
     * Settings.System.putInt can throw when the app may not write system settings; the empty catch
     * lets the rest of initView still run.
     */
    override fun initView() {
        try {
            //关闭跟随系统
            Settings.System.putInt(
                contentResolver,
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL
            )
        } catch (e: java.lang.Exception) {
        }

        // Registration lets event(UpdateBoookShelfEvent) receive bookshelf list updates.
        EventBus.getDefault().register(this)

        audioFragment = AudioFragment.get()
        // The DLNA toggle from the video view updates isDLNAState and changes which header icons
        // are shown.
        videoFragment = VideoFragment.get().apply {
            setShowDLNA {
                isDLNAState = it
                if (it) {
                    showDLNA()
                } else {
                    hideDLNA()
                }
            }
        }
        // In portrait the root is padded down by the status bar height; resetVideoParam removes
        // this padding in landscape and restores it in portrait.
        root.setPadding(0, AppInfoUtil.statusHeight, 0, 0)
        PlayerDispatch.startService()
        // Progress is stored only when the displayed playInfo is the item being played in that
        // mode. The value is divided by 1000 with integer division, so 125500 becomes 125. Setting
        // a field on playInfo does not notify vm.playInfo observers.
        PlayInstance.get().aliPlayerProgress = { isAudio, headLength ->
            if (vm.playInfo.value?.isSamePlayInfo(isAudio, PlayerTypeEnum.PLAYER_NORMAL) == true) {
                if (isAudio) {
                    vm.playInfo.value?.audioProgress = headLength / 1000
                } else {
                    vm.playInfo.value?.videoProgress = headLength / 1000
                }
            }
        }
    }

    /**
     * 根据播放信息选择显示音频或视频
     */
    internal fun initUi(it: PlayInfo) {
        // Stays false unless the audio view is kept for an item that is already playing; otherwise
        // the launch preference and item type decide the view below.
        var play = false
        // Keeping the audio view for an item in the same pack that is already playing leaves the
        // current playback running instead of replacing it.
        if (PlayInstance.get().isPlaying()) {//有正在播放的内容
            if (it.isSamePack() == true) {//属于同一个课程
                if (it.hasAudio) {
                    showAudio()
                    play = true
                }
            }
        }
        if (!play) {
            // The first match wins. A launch preference of 2 or 1 is used only when the item has
            // that kind of media. After that, packs prefer video and single items prefer audio.
            // Example: showPlayerView 0, a pack with both kinds, goes to showVideo; a single item
            // with both kinds goes to showAudio.
            when {
                pp?.showPlayerView == 2 && it.hasVideo -> showVideo()
                pp?.showPlayerView == 1 && it.hasAudio -> showAudio()
                it.isPack && it.hasVideo -> showVideo()
                it.isPack && it.hasAudio -> showAudio()
                !it.isPack && it.hasAudio -> showAudio()
                !it.isPack && it.hasVideo -> showVideo()
                else -> {
                    // With neither audio nor video, no fragment is shown, showType stays
                    // SHOW_TYPE_NONE, and the mode-switch and DLNA icons are hidden.
                    ivAudio.visibility = View.GONE
                    ivDLNA.visibility = View.GONE
                }
            }
        }
    }

    internal fun logPlayingQueue(msg: String) {
        log("logPlayingQueue:".plus(msg))
    }

    override fun observe() {
        PlayInstance.get().apply {
            // PlayInstance calls this when it starts an item. The handler first brings the shown
            // view in line with the mode being played, then updates playInfo and the queue.
            aliPlayerCallback = { it, queue, isAudio ->
                if (isAudio && it.hasAudio && showType != SHOW_TYPE_AUDIO) {
                    showAudio()
                } else if (!isAudio && it.hasVideo && showType != SHOW_TYPE_VIDEO) {
                    showVideo()
                }
                //从外界以video形式播放，直接播放不用更新
                //vm只提供videoProgress，这里也只改变videoProgress
                val oldPackId = vm.playInfo.value?.packId
                if (vm.playInfo.value?.isSameContent(it) == true && !isAudio) {
                    vm.playInfo.value?.videoProgress = it.videoProgress
                } else {
                    vm.playInfo.value = it
                }
                queue?.apply {
                    // Keeps the downloadTip flag from the queue already shown, because the
                    // incoming queue replaces it.
                    downloadTip = vm.showingQueue.value?.downloadTip == true
                }
                vm.showingQueue.value = queue
                UIUtils.showToastForDebug(queue?.queueName)
                //切换课程
                if (it.isPack) {
                    // The packId held before playInfo was reassigned above is compared, so a
                    // switch to a different pack loads its item list.
                    if (it.packId != oldPackId) {
                        vm.getPackContentList()
                    }
                }
                if (showType == SHOW_TYPE_AUDIO) {
                    logPlayingQueue("ALiPlayer toPlay 250")
                    PlayerDispatch.toPlay(
                        it, showType == SHOW_TYPE_AUDIO, true, queue, PlayerTypeEnum.PLAYER_NORMAL
                    )
                }
            }
            // Errors pushed by PlayInstance. Codes 695, 696, 20006 and 20009 each map to their own
            // LoadType empty view. Code 696 shows a fixed message instead of errorMessage. Any
            // other code only shows a toast. The lambda yields true in every case.
            aliPlayerErrorCallback = {
                when (it.errorCode) {
                    695, 696, 20006, 20009 -> {
                        EventBus.getDefault().post(ContentStateEvent())
                        showError(true)
                        when (it.errorCode) {
                            695 -> loadingView.showEmpty(
                                LoadingView.LoadType.CHANNEL_OUT_DATE,
                                it.errorMessage
                            )
                            696 -> loadingView.showEmpty(
                                LoadingView.LoadType.PACK_TAKE_OFF,
                                "内容已被下架或删除~"
                            )
                            20006 -> loadingView.showEmpty(
                                LoadingView.LoadType.BOOK_HIDE,
                                it.errorMessage
                            )
                            20009 -> loadingView.showEmpty(
                                LoadingView.LoadType.SPECIAL_OUT_DATE,
                                it.errorMessage
                            )
                        }
                        // The toast about moving to the next item appears only when a player view
                        // is already shown.
                        if (showType != SHOW_TYPE_NONE) {
                            UIUtils.showToast("该内容已下架或删除，将为你自动切换至下一个内容")
                        }
                    }
                    697 -> {
                        loadingView.showEmpty(
                            LoadingView.LoadType.PACK_TAKE_OFF,
                            "内容已被下架或删除~"
                        )
                        showError(true)
                    }
                    else -> {
                        UIUtils.showToast(it.errorMessage)
                    }
                }
                true
            }
            // This is the main driver: each new playInfo closes the loading dialog, hides the
            // error view and decides which view to show and whether to start playback.
            vm.playInfo.observe(this@AliPlayerActivity) {
                vm.toStatic("page_content_play")
                BrivaRioDialogUtils.dismiss()
                showError(false)
                // Holds initUi until after the branches below. On first load showType is still
                // SHOW_TYPE_NONE, so the final else branch runs first and only pauses a foreign
                // queue; then initUi picks the fragment.
                var listener: (() -> Unit)? = null
                if (showType == SHOW_TYPE_NONE) {
                    //只自动显示音频和视频，不管旋转
                    listener = {
                        initUi(it)
                    }
                    val fragmentTransaction = supportFragmentManager.beginTransaction()
                    if (!playerDetailFragment.isAdded) {
                        fragmentTransaction.add(R.id.flContainer, playerDetailFragment)
                    }
                    fragmentTransaction.commitAllowingStateLoss()
                    //加载课程内容列表
                    if (it.isPack) {
                        // The pack item list is fetched only when none is loaded yet. The queue's
                        // packId is set first so the request targets this pack.
                        if (vm.packItemList.value.isNullOrEmpty()) {
                            vm.showingQueue.value?.packId = it.packId
                            vm.getPackContentList()
                        }
                    }
                    // This runs before the check below, so an item with contentType 2 gets
                    // queueType 5 and so also requests the play list.
                    if (it.contentType == 2) {
                        vm.showingQueue.value?.queueType = 5
                    }
                    // Queue type 4 is the bookshelf queue that loadData takes from
                    // PlayInstance.bookshelf, and event() refreshes it. Only the other queue types
                    // fetch a play list.
                    if (vm.showingQueue.value?.queueType != 4) {
                        vm.getPlayList()
                    }
                } else if (showType == SHOW_TYPE_AUDIO && !it.hasAudio) {
                    if (it.hasVideo) {
                        showVideo()
                    }
                } else if (showType == SHOW_TYPE_VIDEO && !it.hasVideo
                    && it.hasAudio
                ) {
                    // Leaving the video view for audio forces portrait first, so the audio view is
                    // not shown full screen.
                    if (isLand()) {
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    }
                    showAudio()
                }
                // The skip state is cleared. Audio restarts only when nothing is playing or the
                // item playing is not this one. The stop callback makes sure the old stream has
                // ended before toPlay begins the new one.
                if (showType == SHOW_TYPE_AUDIO) {
                    showAudio()
                    vm.playInfoIndex = -1
                    vm.toPlayForError = false
                    if (!PlayInstance.get().isPlaying() || it.isSamePlayInfo(
                            true,
                            PlayerTypeEnum.PLAYER_NORMAL
                        ) != true
                    ) {
                        PlayInstance.get().stop {
                            PlayerDispatch.toPlay(
                                it, true, false, vm.showingQueue.value, PlayerTypeEnum.PLAYER_NORMAL
                            )
                        }
                    }
                } else if (showType == SHOW_TYPE_VIDEO) {
                    showVideo()
                    // toPlayForError is set by the showingQueue observer when skipping a failed
                    // item. Playback then starts directly, without the stop call, and not at all
                    // while DLNA casting is active.
                    if (vm.toPlayForError) {//当前item位置播放失败，不stop，跳到下一个位置
                        vm.playInfoIndex = -1
                        vm.toPlayForError = false
                        if (!isDLNAState) {
                            logPlayingQueue("ALiPlayer toPlay 371")
                            PlayerDispatch.toPlay(
                                it, false, false, vm.showingQueue.value, PlayerTypeEnum.PLAYER_NORMAL
                            )
                        }
                    } else {
                        PlayInstance.get().stop {
                            PlayerDispatch.toPlay(
                                it, false, false, vm.showingQueue.value, PlayerTypeEnum.PLAYER_NORMAL
                            )
                        }
                    }
                } else {
                    // With no view chosen yet, playback is paused only if the playing item belongs
                    // to a different queue type.
                    PlayInstance.get().apply {
                        if (!isSameQueueType(vm.showingQueue.value)) {
                            PlayInstance.get().pause(true, false)
                        }
                    }
                }
                listener?.invoke()
            }
            // Errors from loading play info. Content errors stop the item and remove it, then move
            // on through the queue. Code 697 does the same for a whole pack. Code -1 shows the
            // network error view.
            vm.playInfoError.observe(this@AliPlayerActivity) {
                BrivaRioDialogUtils.dismiss()
                when (it.errorCode) {
                    695, 696, 20006, 20009 -> {
                        // Falls back to the launch queueType when no queue is shown yet.
                        val queueType = vm.showingQueue.value?.queueType ?: pp!!.queueType
                        val info = vm.playInfo.value
                        if (info != null) {
                            PlayInstance.get().stopForError(info.contentId ?: 0, queueType)
                            AppUtils.deleteErrorForContent(info.contentId ?: 0, queueType)
                        } else {
                            PlayInstance.get().stopForError(pp!!.contentId, queueType)
                            AppUtils.deleteErrorForContent(pp!!.contentId, queueType)
                        }
                        EventBus.getDefault().post(ContentStateEvent())
                        // Moving to the next item is possible only when a queue with a list
                        // exists.
                        val showList = vm.showingQueue.value != null
                                && vm.showingQueue.value?.queue != null
                        showError(true)
                        when (it.errorCode) {
                            695 -> loadingView.showEmpty(
                                LoadingView.LoadType.CHANNEL_OUT_DATE,
                                it.errorMessage
                            )
                            696 -> loadingView.showEmpty(
                                LoadingView.LoadType.PACK_TAKE_OFF,
                                "内容已被下架或删除~"
                            )
                            20009 -> loadingView.showEmpty(
                                LoadingView.LoadType.SPECIAL_OUT_DATE,
                                it.errorMessage
                            )
                            20006 -> loadingView.showEmpty(
                                LoadingView.LoadType.BOOK_HIDE,
                                it.errorMessage
                            )
                        }
                        if (showList) {
                            if (showType != SHOW_TYPE_NONE) {
                                UIUtils.showToast("该内容已下架或删除，将为你自动切换至下一个内容")
                            }
                            // The index of the failed item is stored in playInfoIndex. getPlayList
                            // then refreshes showingQueue, and that observer reads playInfoIndex
                            // to pick the next item.
                            val currentIndex =
                                PlayInstance.getCurrentIndex(
                                    vm.showingQueue.value?.queue,
                                    vm.playInfo.value?.contentId
                                )
                            vm.playInfoIndex = currentIndex
                            vm.getPlayList()
                        } else {
                            // With no list to move through, the skip state is cleared so a later
                            // playInfo is handled normally.
                            vm.playInfoIndex = -1
                            vm.toPlayForError = false
                        }
                    }
                    // Pack-level error: stop and delete by packId. When no playInfo is loaded, the
                    // code falls back to the content-level calls with the launch contentId.
                    697 -> {
                        val info = vm.playInfo.value
                        if (info != null) {
                            PlayInstance.get().stopForErrorPack(info.packId ?: 0)
                            AppUtils.deleteErrorForPack(info.packId ?: 0)
                        } else {
                            PlayInstance.get().stopForError(
                                pp!!.contentId,
                                vm.showingQueue.value?.queueType ?: pp!!.queueType
                            )
                            AppUtils.deleteErrorForContent(
                                pp!!.contentId,
                                vm.showingQueue.value?.queueType ?: pp!!.queueType
                            )
                        }
                        EventBus.getDefault().post(ContentStateEvent())
                        loadingView.showEmpty(
                            LoadingView.LoadType.PACK_TAKE_OFF,
                            "内容已被下架或删除~"
                        )
                        showError(true)
                    }
                    -1 -> {
                        // The reload listener set in initListener retries getPlayInfo from this
                        // view.
                        loadingView.showInternetError()
                    }
                    else -> {
                        UIUtils.showToast(it.errorMessage)
                    }
                }
            }
            // Each number opens a different dialog or panel: 1 the WiFi dialog, 2 the pay dialog,
            // 3 the settings menu, 4 the audio list, 5 the pack items, 6 to 8 load note, PPT or
            // mind map data, 9 the timer, 10 the speed, 11 the resolution, 13 the introduction.
            // Overlay panels reset the value to 0 when closed.
            vm.dialogType.observe(this@AliPlayerActivity) {
                when (it) {
                    1 -> {
                        wifiDialog.show()
                    }
                    2 -> {
                        // Any pay dialog still open is dismissed before a new one replaces the
                        // reference.
                        payEnterDialog?.dismissAllowingStateLoss()
                        val info = vm.playInfo.value ?: return@observe
                        // Packs are priced by packId, single items by contentId.
                        val id = if (info.isPack) info.packId else info.contentId
                        payEnterDialog = PayEnterDialog.get(info.priceModel, id)
                        payEnterDialog?.show(supportFragmentManager, "DIALOG_TYPE_PAY")
                    }
                    3 -> {
                        // The chosen menu entry is written back into dialogType, which runs this
                        // observer again with that number.
                        val settingDialog = PlaySettingDialog().apply {
                            onItemClick = {
                                vm.dialogType.value = it
                            }
                        }
                        settingDialog.show(supportFragmentManager, "DIALOG_TYPE_SETTING")
                    }
                    4 -> {
                        if (vm.showingQueue.value != null
                            && vm.showingQueue.value?.queue != null
                        ) {
                            EmptyDialogFragment.getAudioList()
                                .show(supportFragmentManager, "DIALOG_TYPE_AUDIO")
                        }
                    }
                    // The audio view shows the pack list as a dialog. The video view adds a
                    // fragment to flContainer on the back stack, and its closeListener resets
                    // dialogType to 0.
                    5 -> {
                        if (showType == SHOW_TYPE_AUDIO) {
                            EmptyDialogFragment.getPackItemList(vm.playInfo.value?.packId!!)
                                .show(supportFragmentManager, "DIALOG_TYPE_PACK")
                        } else if (showType == SHOW_TYPE_VIDEO) {
                            PackItemListFragment.get(vm.playInfo.value?.packId!!)
                                .apply {
                                    closeListener = { this@AliPlayerActivity.vm.dialogType.value = 0 }
                                }.let {
                                    supportFragmentManager
                                        .beginTransaction()
                                        .add(R.id.flContainer, it)
                                        .addToBackStack(backStackName)
                                        .commitAllowingStateLoss()
                                }

                        }
                    }
                    6 -> {
                        vm.toStatic("tap_content_play_note")
                        vm.loadNoteDetail()
                    }
                    7 -> {
                        vm.toStatic("tap_content_play_ppt")
                        vm.getPPTDetail()
                    }
                    8 -> {
                        vm.toStatic("tap_content_play_mind")
                        vm.loadMindMap()
                    }
                    9 -> {
                        // Finds the option whose description matches the current quit-timer
                        // status, or 0 when none matches. Example: if the status description
                        // equals the third entry, current is 2.
                        val strings = TimeEnum.values().map {
                            it.des
                        }.toTypedArray()
                        val current = 0.until(strings.size).firstOrNull {
                            strings[it] == AudioQuitTimer.getInstance().timerStatus.des
                        } ?: 0
                        PlaySettingDetailDialog.get("定时关闭", current, strings)
                            .apply {
                                onItemClick = {
                                }
                            }.show(supportFragmentManager, "DIALOG_TYPE_TIMING")
                    }
                    10 -> {
                        val strings = SpeedEnum.values().map {
                            it.des
                        }.toTypedArray()
                        val current = 0.until(strings.size).firstOrNull {
                            strings[it] == PlayInstance.get().speed.des
                        } ?: 0
                        PlaySettingDetailDialog.get("倍速播放", current, strings)
                            .apply {
                                onItemClick = {
                                }
                            }.show(supportFragmentManager, "DIALOG_TYPE_SPEED")
                    }
                    11 -> {
                        // The track list is sorted by its resolution description string. nameArray
                        // is built after the sort, so position it in onItemClick points to the
                        // same track in strings.
                        val strings: MutableList<TrackInfo>? = PlayInstance.get().trackInfoList
                        if (!strings.isNullOrEmpty()) {
                            if (strings.size > 1) {
                                strings.sortBy {
                                    PlayInstance.getResolutionDes(it)
                                }
                            }
                            val nameArray = strings.map {
                                PlayInstance.getResolutionDes(it)
                            }.toTypedArray()
                            // Stays 0 when there is no current track or its description is not in
                            // nameArray.
                            var current = 0
                            PlayInstance.get().currentTrack?.let {
                                val currentDes = PlayInstance.getResolutionDes(it)
                                val index = nameArray.indexOfFirst { s -> s == currentDes }
                                if (index >= 0) {
                                    current = index
                                }
                            }
                            PlaySettingDetailDialog.get("清晰度", current, nameArray)
                                .apply {
                                    onItemClick = {
                                        PlayInstance.get()
                                            .switchTrack(strings[it].vodDefinition)
                                    }
                                }.show(supportFragmentManager, "DIALOG_TYPE_RESOLUTION")
                        }
                    }
                    13 -> {
                        // Queue type -1 never shows the introduction.
                        val type = vm.showingQueue.value?.queueType
                        if (type != null
                            && -1 == type
                        ) return@observe
                        vm.playInfo.value?.let {
                            val isPack = it.isPack
                            // The chosen id must be non-null; packs pass the pair (packId, 4,
                            // false) and single items (contentId, 1, true).
                            val id = if (isPack) it.packId!! else it.contentId!!
                            val from = if (isPack) 4 else 1
                            val isContent = !isPack
                            if (showType == SHOW_TYPE_AUDIO) {
                                EmptyDialogFragment.getWebTitle(
                                    it.descriptionHtml ?: "",
                                    "内容介绍",
                                    id,
                                    from,
                                    isContent
                                ).show(supportFragmentManager, "DIALOG_TYPE_INTRODUCE")
                            } else if (showType == SHOW_TYPE_VIDEO) {
                                WebTitleFragment.get(it.descriptionHtml ?: "", "内容介绍", id, from, isContent)
                                    .apply {
                                        closeListener = { vm.dialogType.value = 0 }
                                    }.let {
                                        supportFragmentManager
                                            .beginTransaction()
                                            .add(R.id.flContainer, it)
                                            .addToBackStack(backStackName)
                                            .commitAllowingStateLoss()
                                    }
                            }
                        }
                    }
                }
            }
            // This assumes playInfo and the matching id are loaded, because both are dereferenced
            // with !!. The id, type and collect flag follow the same pack or content rule as the
            // introduction.
            vm.noteDetail.observe(this@AliPlayerActivity) {
                val id: Int
                val type: Int
                val isCollect: Boolean
                if (vm.playInfo.value?.isPack == true) {
                    id = vm.playInfo.value!!.packId!!
                    isCollect = false
                    type = 4
                } else {
                    id = vm.playInfo.value!!.contentId!!
                    isCollect = true
                    type = 1
                }
                // As with the other panels, the audio view uses a dialog and the video view a
                // back-stacked fragment in flContainer.
                if (showType == SHOW_TYPE_AUDIO) {
                    EmptyDialogFragment.getWebTitle(
                        it.essential ?: "",
                        "文稿",
                        id,
                        type,
                        isCollect
                    ).show(supportFragmentManager, "DIALOG_TYPE_NOTE")
                } else if (showType == SHOW_TYPE_VIDEO) {
                    WebTitleFragment.get(it.essential ?: "", "文稿", id, type, isCollect)
                        .apply {
                            closeListener = { vm.dialogType.value = 0 }
                        }.let {
                            supportFragmentManager
                                .beginTransaction()
                                .add(R.id.flContainer, it)
                                .addToBackStack(backStackName)
                                .commitAllowingStateLoss()
                        }
                }
            }
            // Same flow as noteDetail, but it shows the mind map content.
            vm.mindMap.observe(this@AliPlayerActivity) {
                val id: Int
                val type: Int
                val isCollect: Boolean
                if (vm.playInfo.value?.isPack == true) {
                    id = vm.playInfo.value!!.packId!!
                    isCollect = false
                    type = 4
                } else {
                    id = vm.playInfo.value!!.contentId!!
                    isCollect = true
                    type = 1
                }
                if (showType == SHOW_TYPE_AUDIO) {
                    EmptyDialogFragment.getWebTitle(it.mindmap ?: "", "思维导图", id, type, isCollect)
                        .show(supportFragmentManager, "DIALOG_TYPE_MIND")
                } else if (showType == SHOW_TYPE_VIDEO) {
                    WebTitleFragment.get(it.mindmap ?: "", "思维导图", id, type, isCollect)
                        .apply {
                            closeListener = { vm.dialogType.value = 0 }
                        }.let {
                            supportFragmentManager
                                .beginTransaction()
                                .add(R.id.flContainer, it)
                                .addToBackStack(backStackName)
                                .commitAllowingStateLoss()
                        }
                }
            }
            // Nothing is shown when the PPT list is null. The id falls back to 0 when playInfo is
            // missing.
            vm.pptDetail.observe(this@AliPlayerActivity) {
                if (it.ppt != null) {
                    var id: Int? = null
                    val type: Boolean
                    if (vm.playInfo.value?.isPack == true) {
                        id = vm.playInfo.value?.packId
                        type = false
                    } else {
                        id = vm.playInfo.value?.contentId
                        type = true
                    }
                    if (showType == SHOW_TYPE_AUDIO) {
                        EmptyDialogFragment.getPPTList(it.ppt!!.toTypedArray(), type, id ?: 0)
                            .show(supportFragmentManager, "DIALOG_TYPE_PPT")
                    } else if (showType == SHOW_TYPE_VIDEO) {
                        PPTFragment.get(it.ppt!!.toTypedArray(), type, id ?: 0)
                            .apply {
                                closeListener = { vm.dialogType.value = 0 }
                            }.let {
                                supportFragmentManager
                                    .beginTransaction()
                                    .add(R.id.flContainer, it)
                                    .addToBackStack(backStackName)
                                    .commitAllowingStateLoss()
                            }
                    }
                }
            }
            // Runs on every queue change. The queue is passed to PlayInstance only when the
            // displayed playInfo equals the one being played.
            vm.showingQueue.observe(this@AliPlayerActivity) { playerQueue ->
                //检测是不是当前正在播放的内容
                if (vm.playInfo.value == PlayInstance.get().playInfo) {
                    PlayInstance.get().queueCompensate (playerQueue)
                }
                when (playerQueue.queueType) {
                    4 -> {
                        // A bookshelf queue is also stored in PlayInstance.bookshelf, which
                        // loadData reuses for queue type 4.
                        PlayInstance.get().bookshelf = playerQueue
                    }
                }
                // This moves past a failed item. With 5 items: index 2 gives 3; index 4, the last
                // item, gives -1 and stops; an index of 7, past the end, wraps to 0. A negative
                // playInfoIndex means no skip is pending.
                val index = vm.playInfoIndex
                if (index >= 0) {
                    if (playerQueue.queue.isNullOrEmpty()
                    ) {
                        return@observe
                    }
                    //下一个位置；最后一个不再继续，越界时从头开始
                    val final =
                        if (index + 1 < (playerQueue.queue?.size ?: 0)) {
                            index + 1
                        } else if (index < (playerQueue.queue?.size ?: 0)) {
                            -1
                        } else {
                            0
                        }

                    if (final >= 0) {
                        final.apply {
                            val bean = playerQueue.queue!![this]
                            // Marks the coming playInfo as a skip, so the video branch plays it
                            // without stopping first.
                            vm.toPlayForError = true
                            vm.getPlayInfo(bean.contentId!!)

                        }
                    }
                }
            }
        }
    }

    /**
     * Shows either the error view or the player container and header icons. showAudio and
     * showVideo adjust ivAudio and ivDLNA again afterwards.
     */
    private fun showError(isVisible: Boolean) {
        if (isVisible) {
            container.visibility = View.GONE
            ivDLNA.visibility = View.GONE
            ivAudio.visibility = View.GONE
            ivMore.visibility = View.GONE
            loadingView.visibility = View.VISIBLE
        } else {
            container.visibility = View.VISIBLE
            ivDLNA.visibility = View.VISIBLE
            ivAudio.visibility = View.VISIBLE
            ivMore.visibility = View.VISIBLE
            loadingView.visibility = View.GONE
        }
    }

    /**
     * Header clicks use clickNoRepeat and either act directly or set dialogType for the observer
     * above.
     */
    override fun initListener() {
        ivBack.clickNoRepeat {
            finish()
        }
        ivMore.clickNoRepeat {
            vm.toStatic("tap_content_play_audio_more")
            vm.dialogType.value = 3
        }
        ivDLNA.clickNoRepeat {
            vm.dialogType.value = 12
        }
        // Switches mode only when the item has the other kind of media; otherwise the click does
        // nothing.
        ivAudio.clickNoRepeat {
            val info = vm.playInfo.value
            if (info != null) {
                //是视频，并且有音频,以音频形式播放
                if (showType == SHOW_TYPE_VIDEO && info.hasAudio) {
                    vm.toStatic("tap_content_play_video_switch")
                    switch2Audio()
                    //音频，并有视频，以视频形式播放
                } else if (showType == SHOW_TYPE_AUDIO && info.hasVideo) {
                    vm.toStatic("tap_content_play_audio_switch")
                    switch2Video()
                }
            }
        }
        // Retries with the shown content, or with the launch contentId when no play info loaded.
        loadingView.setReloadListener {
            val id = vm.playInfo.value?.contentId ?: pp!!.contentId
            vm.getPlayInfo(id)
        }
    }

    /**
     * The loading dialog shown here is closed by the playInfo and playInfoError observers.
     */
    override fun loadData() {
        if (pp == null) {
            pp = PlayerParameter(contentId, queueType).apply {
                packId = this@AliPlayerActivity.packId
                showPlayerView = this@AliPlayerActivity.showPlayerView
            }
        }
        BrivaRioDialogUtils.showLoading(this)
        // Queue type 4 reuses the shared bookshelf queue object. Any other type gets a new queue
        // whose clientType is 1, or 2 when queueType is -1.
        val queue = when (pp!!.queueType) {
            4 -> {
                PlayInstance.get().bookshelf.apply {
                    entryType = pp!!.entryType
                    downloadTip = pp!!.downloadTip
                }
            }
            else -> {
                PlayerQueue().apply {
                    clientType = if (pp!!.queueType != -1) 1 else 2
                    queueType = pp!!.queueType
                    entryType = pp!!.entryType
                    downloadTip = pp!!.downloadTip
                }
            }
        }
        UIUtils.showToastForDebug(queue.queueName)
        // The queue is assigned before getPlayInfo so that the playInfo observer and the skip
        // logic can read vm.showingQueue.
        vm.showingQueue.value = queue
        vm.getPlayInfo(pp!!.contentId)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ali_player
    }

    override fun getThemeStyle(): Int {
        return R.style.PersonalTheme
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen hands pausing to PlayInstance.pauseWhenVideo.
        PlayInstance.get().pauseWhenVideo()
    }

    override fun onResume() {
        super.onResume()
        // Layout and fullscreen flags are reapplied, because the orientation may have changed
        // while the activity was in the background.
        resetVideoParam()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        resetVideoParam()
    }

    override fun onDestroy() {
        // These callbacks capture this activity, so they are cleared before it is destroyed.
        PlayInstance.get().aliPlayerProgress = null
        PlayInstance.get().aliPlayerCallback = null
        PlayInstance.get().aliPlayerErrorCallback = null
        super.onDestroy()
    }

    @Subscribe
    fun event(event: UpdateBoookShelfEvent) {
        // Only a shown bookshelf queue takes the new list. Reassigning the same object to the
        // LiveData notifies its observers again.
        vm.showingQueue.value?.apply {
            if (queueType == 4) {
                queue = event.list
                vm.showingQueue.value = this
                UIUtils.showToastForDebug(queueName)
            }
        }
    }

    /**
     * Landscape gives an immersive full screen: no padding, overlays and top bar hidden, system
     * bars hidden. Portrait restores the padding, the views and the flags.
     */
    private fun resetVideoParam() {
        if (isLand()) {
            root.setPadding(0, 0, 0, 0)
            hideViews()
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            fl.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        } else {
            root.setPadding(0, AppInfoUtil.statusHeight, 0, 0)
            showViews()
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            fl.systemUiVisibility = 0
        }
    }

    /**
     * 显示音频界面
     */
    private fun showAudio(): Boolean {
        // The fragment is replaced only on an actual mode change, so repeated calls do not
        // recreate the audio view. The function always returns true.
        if (showType != SHOW_TYPE_AUDIO) {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragment, audioFragment)
                .commitAllowingStateLoss()
            currentFragment = audioFragment
        }
        showType = SHOW_TYPE_AUDIO
        // ivAudio is unselected in audio mode and selected in video mode. It is shown only when
        // the item also has the other kind of media.
        ivAudio.isSelected = false
        ivAudio.visibility = if (vm.playInfo.value?.hasVideo == true) View.VISIBLE
        else View.GONE
        ivDLNA.visibility = View.GONE
        vm.isAudio.value = true
        return true
    }

    /**
     * 显示视频界面，只显示，不播放
     */
    private fun showVideo(): Boolean {
        if (showType != SHOW_TYPE_VIDEO) {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragment, videoFragment)
                .commitAllowingStateLoss()
            currentFragment = videoFragment
        }
        // The DLNA icon is shown only in the video view; showAudio hides it.
        ivDLNA.visibility = View.VISIBLE
        showType = SHOW_TYPE_VIDEO
        ivAudio.isSelected = true
        ivAudio.visibility = if (vm.playInfo.value?.hasAudio == true) View.VISIBLE
        else View.GONE
        vm.isAudio.value = false
        return true
    }

    override fun onBackPressed() {
        // In landscape, Back first returns to portrait instead of closing the screen.
        if (isLand()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            super.onBackPressed()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        resetVideoParam()
        if (isLand()) {
            // alwaysShow(false) leaves it to NewbieGuide whether the fullscreen guide appears
            // again.
            NewbieGuide.with(this)
                .setLabel("guide_fullscreen")
                .setLayoutRes(R.layout.guide_fullscreen)
                .alwaysShow(false)
                .show()
        }
    }

    private fun hideViews() {
        flContainer.visibility = View.GONE
        llTop.visibility = View.GONE
    }

    private fun showViews() {
        flContainer.visibility = View.VISIBLE
        llTop.visibility = View.VISIBLE
    }

    /**
     * Open overlays are closed and portrait is forced. If PlayInstance is not in audio mode, the
     * current playback is stopped before the audio view is shown.
     */
    override fun switch2Audio() {
        vm.dialogType.value = 0
        supportFragmentManager.popBackStackImmediate()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        if (!PlayInstance.get().isAudio) {
            PlayInstance.get().stop {
                showAudio()
            }
        } else {
            showAudio()
        }
    }

    /**
     * Unlike switch2Audio, this only swaps the view; playback is not stopped here.
     */
    override fun switch2Video() {
        vm.dialogType.value = 0
        supportFragmentManager.popBackStackImmediate()
        showVideo()
    }

    /**
     * Takes effect only in portrait, where casting hides the mode-switch and More icons.
     */
    private fun showDLNA() {
        if (!isLand()) {
            ivDLNA.isSelected = true
            ivAudio.visibility = View.GONE
            ivMore.visibility = View.GONE
        }
    }

    /**
     * Restores the icons that showDLNA hid. ivAudio is shown only if the item has audio.
     */
    private fun hideDLNA() {
        if (!isLand()) {
            ivDLNA.isSelected = false
            ivAudio.visibility =
                if (vm.playInfo.value?.hasAudio == true) View.VISIBLE else View.GONE
            ivMore.visibility = View.VISIBLE
        }
    }

    /**
     * Created on first use, when dialogType is 1. Continue resumes the same video item or plays
     * the shown one, saves the network-tip state, then closes.
     */
    private val wifiDialog: NormalDialog by lazy {
        getNormalDialog(this).apply {
            btnNum(2)
            btnText("暂停", "继续")
            content("非WIFI网络播放，运营商可能会收取费用，确定要继续播放吗？")
            setOnBtnClickL({
                               dismiss()
                           }, {
                                   // If the displayed item is the one loaded as normal video, it
                                   // is resumed; otherwise playback of the displayed item starts
                                   // from the queue.
                                   if (vm.playInfo.value?.isSamePlayInfo(false, PlayerTypeEnum.PLAYER_NORMAL) == true) {
                                       PlayerDispatch.start(PlayerTypeEnum.PLAYER_NORMAL)
                                   } else {
                                       vm.playInfo.value?.apply {
                                           logPlayingQueue("ALiPlayer toPlay 82")
                                           PlayerDispatch.toPlay(
                                               this,
                                               false,
                                               false,
                                               vm.showingQueue.value,
                                               PlayerTypeEnum.PLAYER_NORMAL
                                           )
                                       } ?: UIUtils.showToast("播放内容不存在")
                                   }

                                   AppInfoUtil.saveNetTipState()
                                   dismiss()
                               })
        }
    }

    /**
     * Kept so that a newer pay dialog can dismiss the previous one.
     */
    private var payEnterDialog: PayEnterDialog? = null
}
