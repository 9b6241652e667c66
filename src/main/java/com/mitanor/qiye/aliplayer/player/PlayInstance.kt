/*
 * Wraps one AliPlayer for audio and video playback. A content id is fetched through getPlayInfo,
 * its play URLs through getPlayUrlBean, and the result goes to toPlay. toPlay chooses a local
 * file, a network URL or a VID with STS credentials, then resets the player through stop followed
 * by setDataSource before handing off to the audio or video play action. The listeners wired in
 * initListener turn SDK callbacks into the integer currentPlayState, pass progress, state and
 * track changes to every registered listener, save the last-played record, drive the study-record
 * presenter, and on completion move through playingQueue according to playMode. The companion init
 * must run before get, and initListener must receive the player before any playback call, because
 * every player call is skipped while player is null.
 */
package com.mitanor.qiye.aliplayer.player

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.KeyEvent

import com.aliyun.player.AliPlayer
import com.aliyun.player.IPlayer
import com.aliyun.player.bean.ErrorInfo
import com.aliyun.player.bean.InfoCode
import com.aliyun.player.nativeclass.TrackInfo
import com.aliyun.player.source.UrlSource
import com.aliyun.player.source.VidSts
import com.mitanor.base.BaseApplication
import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.utils.log
import com.mitanor.base.utils.CommonUtil
import com.mitanor.base.utils.ThreadManager
import com.mitanor.base.utils.UIUtils
import com.mitanor.qiye.aliplayer.imp.ImpBufferProgressChange
import com.mitanor.qiye.aliplayer.imp.ImpPlayerStateChange
import com.mitanor.qiye.aliplayer.imp.ImpProgressChange
import com.mitanor.qiye.aliplayer.ui.fragment.dialog.SpeedEnum
import com.mitanor.qiye.aliplayer.ui.fragment.dialog.TimeEnum
import com.mitanor.qiye.aliplayer.util.NetWatchdog
import com.mitanor.qiye.api.CommonApi
import com.mitanor.qiye.bean.LastPlayBean
import com.mitanor.qiye.common.bean.PlayInfo
import com.mitanor.qiye.common.bean.convertPlayInfo
import com.mitanor.qiye.db.MusicBeanDaoHelper
import com.mitanor.qiye.event.BuyEvent
import com.mitanor.qiye.event.DownloadEvent
import com.mitanor.qiye.event.ExternalDeviceEvent
import com.mitanor.qiye.event.PlayerTipEvent
import com.mitanor.qiye.event.TempAudioRegisterStatusEvent
import com.mitanor.qiye.event.UpdateBoookShelfEvent
import com.mitanor.qiye.player.AudioFocusPresenter
import com.mitanor.qiye.player.StudyRecordContract
import com.mitanor.qiye.player.StudyRecordPresenter
import com.mitanor.qiye.service.AudioQuitTimer
import com.mitanor.qiye.utils.AppUtils
import com.mitanor.qiye.utils.MusicDataUtil
import com.mitanor.shukebase.bean.PlayBean
import com.mitanor.shukebase.bean.PlayUrlBean
import com.mitanor.shukebase.bean.PlayerQueue
import com.mitanor.shukebase.bean.StsToken
import com.mitanor.shukebase.bean.base.BeanList
import com.mitanor.shukebase.event.ContentStateEvent
import com.mitanor.shukehttp.retrofit.RetrofitCallback
import com.mitanor.shukehttp.retrofit.RetrofitManager

import java.io.File
import java.util.Date
import java.util.concurrent.ConcurrentHashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The constructor is private, so instances come only from the companion init; each new instance
 * registers itself on the default EventBus from its init block.
 */
class PlayInstance private constructor() {

    /**
     * Set by errorPlay before it refetches content, so toPlay replays an item even when
     * isSamePlayInfo reports it as already loaded; it is cleared once a data source is set or when
     * a fetch fails with no local fallback.
     */
    private var toPlayForError = false
    /**
     * The listener maps are keyed by hashCode, so adding the same listener twice keeps one entry,
     * and two different listeners with equal hash codes replace each other; ConcurrentHashMap lets
     * listeners be added or removed while a callback is iterating.
     */
    private val impProgressChangeMap = ConcurrentHashMap<Int, ImpProgressChange>()
    private val impBufferProgressChangeMap =
        ConcurrentHashMap<Int, ImpBufferProgressChange>()
    private val impPlayerStateChangeMap =
        ConcurrentHashMap<Int, ImpPlayerStateChange>()

    /**
     * The values set in the listeners are 0 unknown, 1 idle, 9 initialized, 8 prepared, 6 started
     * (also auto-play and looping start), 7 paused, 4 stopped or completed, and 5 error; isPlaying
     * treats only 6 as playing.
     */
    var currentPlayState = 0

    /**
     * Region passed to every VidSts source built in setVid.
     */
    private val tsRegionId = "cn-shanghai"

    /**
     * Every assignment, including the ones inside callbacks, goes through this setter, so a queue
     * set to null is always logged.
     */
    var playingQueue: PlayerQueue? = null
        set(value) {
            field = value
            logPlayingQueue("270")
        }

    /**
     * Writes the tag to the log only while playingQueue is null, which marks which call site saw
     * the queue missing.
     */
    internal fun logPlayingQueue(msg: String) {
        if (playingQueue == null) {
            log("logPlayingQueue:$msg")
        }
    }

    /**
     * Main-looper handler used to delay the work after stop and to show toasts; release clears all
     * of its pending callbacks.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Delay in milliseconds between player.stop() and the continuation passed to stop.
     */
    private val handlerDelay = 300L

    /**
     * One fixed object whose fields are overwritten rather than replaced, so any reference handed
     * out through bookshelf stays current.
     */
    private val bookshelfQueue = PlayerQueue(4, 1)//书架队列

    /**
     * The setter copies only queue and downloadTip into the fixed object; the other fields of the
     * argument are ignored.
     */
    var bookshelf: PlayerQueue
        get() = bookshelfQueue
        set(playerQueue) {
            bookshelfQueue.queue = playerQueue.queue
            bookshelfQueue.downloadTip = playerQueue.downloadTip
        }

    //是否为音频播放
    var isAudio = false

    //播放器信息
    var playInfo: PlayInfo? = null

    //播放器
    private var player: AliPlayer? = null

    //回调
    var aliPlayerCallback: ((PlayInfo, PlayerQueue?, isAudio: Boolean) -> Unit)? = null
    /**
     * Called when a content fetch fails and no local copy exists; returning true suppresses the
     * error toast in getPlayInfo.
     */
    var aliPlayerErrorCallback: ((ApiException) -> Boolean)? = null
    /**
     * Receives isAudio and the current position on every position tick and once more at completion
     * with position 0.
     */
    var aliPlayerProgress: ((Boolean, progress: Long) -> Unit)? = null

    /**
     * Listeners receive position ticks only while playInfo is non-null.
     */
    fun addProgressChange(impProgressChange: ImpProgressChange) {
        impProgressChangeMap[impProgressChange.hashCode()] = impProgressChange
    }

    fun removeProgressChange(impProgressChange: ImpProgressChange) {
        impProgressChangeMap.remove(impProgressChange.hashCode())
    }

    fun addBufferProgressChange(impBufferProgressChange: ImpBufferProgressChange) {
        impBufferProgressChangeMap[impBufferProgressChange.hashCode()] =
            impBufferProgressChange
    }

    fun removeBufferProgressChange(impBufferProgressChange: ImpBufferProgressChange) {
        impBufferProgressChangeMap.remove(impBufferProgressChange.hashCode())
    }

    fun addPlayerStateChange(impPlayerStateChange: ImpPlayerStateChange) {
        impPlayerStateChangeMap[impPlayerStateChange.hashCode()] =
            impPlayerStateChange
    }

    fun removePlayerStateChange(impPlayerStateChange: ImpPlayerStateChange) {
        impPlayerStateChangeMap.remove(impPlayerStateChange.hashCode())
    }

    /**
     * A null playInfo also resets currentPlayState to 0; stop clears playInfo after its delay, so
     * isPlaying reports false once a stop has finished, whatever the last state was.
     */
    fun isPlaying(): Boolean {
        return if (playInfo == null) {
            currentPlayState = 0
            false
        } else currentPlayState == 6
    }

    /**
     * Audio and video each keep their own presenter, so a record started in one mode is not
     * continued or stopped by the other.
     */
    private fun getCurrentRecordContract(): StudyRecordContract {
        return if (isAudio) audioStudyRecordContract else videoStudyRecordContract
    }

    private val audioStudyRecordContract = StudyRecordPresenter()
    private val videoStudyRecordContract = StudyRecordPresenter()

    init {
        EventBus.getDefault().register(this)
    }

    @Subscribe
    fun refresh(event: BuyEvent) {
        // After a purchase the current content is refetched with force set, so the new play URLs
        // load even though the same item is playing, and the queue list is reloaded when its type
        // is known.
        playInfo?.let {
            logPlayingQueue("382")
            getPlayInfo(it.contentId!!, playingQueue?.clientType ?: 1, true)
            playingQueue?.queueType?.let { queueType ->
                getPlayList(playingQueue?.clientType ?: 1, it, queueType)
            }
        }
    }

    /**
     * 外设断开触发暂停
     */
    @Subscribe
    fun event(event: ExternalDeviceEvent) {
        // A disconnect pauses without counting as a manual pause (no countdown) and gives up audio
        // focus.
        if (!event.isConnect) {
            log("外设断开触发暂停")
            pause(false, true)
        }
    }

    /**
     * The playing queue is replaced only when it is the bookshelf queue (type 4); the bookshelf
     * copy is always updated.
     */
    @Subscribe
    fun event(event: UpdateBoookShelfEvent) {
        logPlayingQueue("404")
        if (playingQueue?.queueType == 4) {
            playingQueue?.queue = event.list
        }
        bookshelfQueue.queue = event.list
    }

    /**
     * Set from the queue index of a content id that failed to load; -1 means nothing pending, and
     * errorPlay consumes it after the queue list is reloaded.
     */
    private var errorPlayInfoIndex = -1 //内容异常时需要重新播放的内容下标

    /**
     * Marks the current audio item as downloaded (state 3) when the event carries its id; items
     * with contentType 3 and video playback are left unchanged.
     */
    @Subscribe
    fun event(event: DownloadEvent) {
        playInfo?.let { info ->
            if (info.contentType != 3 && isAudio) {
                val id = info.contentId
                val containsContentId = event.contentId.toInt() == id
                if (containsContentId) {
                    info.downloadState = 3
                }
            }
        }
    }

    /**
     * Last position reported by the player's CurrentPosition info; it is reset to 0 on completion
     * and in clearData.
     */
    private var currentPosition: Long = 0
    /**
     * The no-argument overload logs which part of the queue state is missing: the queue itself,
     * its type, or a type of 0.
     */
    private fun logPlayingQueue() {
        if (playingQueue == null) {
            log("playingQueue=null")
        } else if (playingQueue?.queueType == null) {
            log("playingQueue.queueType=null")
        } else if (playingQueue?.queueType ?: 0 == 0) {
            log("playingQueue.queueType=${playingQueue?.queueType}")
        }
    }

    /**
     * Stores the player and wires every listener; until this runs, player is null and all playback
     * calls do nothing.
     */
    fun initListener(player: AliPlayer?) {
        this.player = player
        player?.setOnErrorListener { error ->
            log(error.msg)
        }
        // A null info code is treated as Unknown, which resets the state to 0.
        player?.setOnInfoListener { infoBean ->
            when (infoBean.code ?: InfoCode.Unknown) {
                InfoCode.Unknown -> {
                    currentPlayState = 0
                }
                // Auto-play start is treated like a normal start: state 6 and, for audio, the
                // playing notification.
                InfoCode.AutoPlayStart -> {
                    currentPlayState = 6
                    if (isAudio) {
                        playInfo?.let {
                            PlayerDispatch.showPlaying(it)
                        }
                    }
                }
                InfoCode.LoopingStart -> {
                    currentPlayState = 6
                    if (isAudio) {
                        playInfo?.let {
                            PlayerDispatch.showPlaying(it)
                        }
                    }
                }
                // On each tick the last-played record is saved. Its duration is the lock-state
                // duration for the current mode times 1000, so a lockStateAudioDuration of 90 is
                // stored as 90000, next to the raw position.
                InfoCode.CurrentPosition -> {
                    currentPosition = infoBean.extraValue
                    logPlayingQueue()
                    MusicDataUtil.saveLastPlay(
                        LastPlayBean().apply {
                            isAudio = this@PlayInstance.isAudio
                            contentId = playInfo?.contentId ?: 0
                            contentTitle =
                                playInfo?.packContentTitle ?: playInfo?.title
                            playerCover = playInfo?.contentCover
                            queueType = playingQueue?.queueType ?: 0
                            duration =
                                (if (isAudio) playInfo?.lockStateAudioDuration
                                    ?: 0 else playInfo?.lockStateVideoDuration ?: 0) * 1000L
                            progress = this@PlayInstance.currentPosition
                            packId = playInfo?.packId ?: 0
                        }, "InfoCode.CurrentPosition"
                    )
                    aliPlayerProgress?.invoke(isAudio, currentPosition)
                    // Every registered progress listener gets the player duration (0 without a
                    // player), the position, the state and the current item.
                    playInfo?.let { info ->
                        this.impProgressChangeMap.forEach {
                            it.value.onProgressChange(
                                player?.duration ?: 0,
                                currentPosition,
                                currentPlayState,
                                info
                            )
                        }
                    }
                    // The study record is updated only once media info is available; the true flag
                    // separates these ticks from the error path, which passes false.
                    val mediaInfo = player?.mediaInfo
                    if (mediaInfo != null) {
                        getCurrentRecordContract().onProgressChange(
                            mediaInfo.duration, this.currentPosition,
                            true
                        )
                    }
                }
                // Buffer progress goes only to the buffer listeners, and only while an item is
                // loaded.
                InfoCode.BufferedPosition -> {
                    playInfo?.let { info ->
                        this.impBufferProgressChangeMap.forEach {
                            it.value.onBufferProgressChange(
                                player?.duration ?: 0,
                                infoBean.extraValue,
                                info
                            )
                        }
                    }
                }
                else -> {
                }
            }
        }
        player?.setOnSeekCompleteListener {
            log("seek finish")
        }
        // A successful definition switch notifies the listeners and posts a tip naming the new
        // definition through getResolutionDes.
        player?.setOnTrackChangedListener(object : IPlayer.OnTrackChangedListener {
            override fun onChangedSuccess(trackInfo: TrackInfo) {
                playInfo?.let { info ->
                    this@PlayInstance.impPlayerStateChangeMap.forEach {
                        it.value.onTrackInfoChange(
                            trackInfo,
                            info
                        )
                    }
                }
                EventBus.getDefault().post(PlayerTipEvent("清晰度已切换至 ${getResolutionDes(trackInfo)}"))
            }

            // On failure the listeners are told the current track again, so any UI that already
            // showed the requested definition goes back to the one still playing.
            override fun onChangedFail(trackInfo: TrackInfo?, errorInfo: ErrorInfo) {
                EventBus.getDefault().post(PlayerTipEvent("清晰度切换失败"))
                //恢复原清晰度数据
                currentTrack?.let {
                    playInfo?.let { info ->
                        this@PlayInstance.impPlayerStateChangeMap.forEach { impBean ->
                            impBean.value.onTrackInfoChange(
                                it,
                                info
                            )
                        }
                    }
                }
            }
        })
        // Each branch sets currentPlayState and yields a label for the log; after the when, every
        // state listener receives the new state.
        player?.setOnStateChangedListener { state ->
            val s = when (state) {
                IPlayer.unknow -> {
                    currentPlayState = 0
                    if (isAudio) PlayerDispatch.showEmptyingNotify()
                    "unknow"
                }
                IPlayer.idle -> {
                    currentPlayState = 1
                    if (isAudio) PlayerDispatch.showEmptyingNotify()
                    "idle"
                }
                // A study record is prepared only for items whose lockStatus is above 0, using the
                // mode's lock-state duration, the pack flag, contentType 3 and a downloadState of
                // 3.
                IPlayer.initalized -> {
                    currentPlayState = 9
                    this@PlayInstance.playInfo?.let { playInfo ->
                        if (playInfo.lockStatus > 0) {
                            getCurrentRecordContract().preparedRecord(
                                playInfo.packId?.toString() ?: "",
                                playInfo.contentId?.toString() ?: "",
                                this@PlayInstance.isAudio,
                                if (this@PlayInstance.isAudio) playInfo.lockStateAudioDuration.toString() else playInfo.lockStateVideoDuration.toString(),
                                (if (playInfo.isPack) 1 else 0).toString(),
                                playInfo.contentType == 3,
                                playInfo.downloadState == 3
                            )
                        }
                    }
                    "initalized"
                }
                IPlayer.prepared -> {
                    currentPlayState = 8
                    "prepared"
                }
                // Records are given whole seconds, so a position of 65400 is passed as 65.
                IPlayer.started -> {
                    currentPlayState = 6
                    if (isAudio) {
                        playInfo?.let { PlayerDispatch.showPlaying(it) }
                    }
                    getCurrentRecordContract().startRecord((currentPosition / 1000).toInt())
                    "started"
                }
                IPlayer.paused -> {
                    currentPlayState = 7
                    if (isAudio) {
                        playInfo?.let { PlayerDispatch.showPausing(it) }
                    }
                    getCurrentRecordContract().pauseRecord((currentPosition / 1000).toInt())
                    "paused"
                }
                IPlayer.stopped -> {
                    currentPlayState = 4
                    if (isAudio) {
                        playInfo?.let { PlayerDispatch.showPausing(it) }
                    }
                    getCurrentRecordContract().stopRecord((currentPosition / 1000).toInt())
                    "stopped"
                }
                // When the sleep timer is set to stop at completion, it is closed here and show
                // becomes true; that flag suppresses the auto-advance below.
                IPlayer.completion -> {
                    var show = false
                    if (AudioQuitTimer.getInstance().stopWhenComplete()) {
                        AudioQuitTimer.getInstance().timerStatus = TimeEnum.CLOSE
                        show = true
                    }
                    getCurrentRecordContract().onPlayerStateFinish()
                    if (isAudio) PlayerDispatch.showEmptyingNotify()
                    // The position is set to 0 before the record is saved, so the stored last-play
                    // resumes the item from its start.
                    currentPosition = 0
                    logPlayingQueue()
                    MusicDataUtil.saveLastPlay(
                        LastPlayBean().apply {
                            isAudio = this@PlayInstance.isAudio
                            contentId = playInfo?.contentId ?: 0
                            contentTitle =
                                playInfo?.packContentTitle ?: playInfo?.title
                            playerCover = playInfo?.contentCover
                            queueType = playingQueue?.queueType ?: 0
                            duration =
                                (if (isAudio) playInfo?.lockStateAudioDuration
                                    ?: 0 else playInfo?.lockStateVideoDuration
                                    ?: 0) * 1000L
                            progress = this@PlayInstance.currentPosition
                            packId = playInfo?.packId ?: 0
                        }, "IPlayer.completion"
                    )
                    aliPlayerProgress?.invoke(isAudio, currentPosition)
                    playInfo?.let { info ->
                        this.impProgressChangeMap.forEach {
                            it.value.onProgressChange(
                                player?.duration ?: 0,
                                currentPosition,
                                currentPlayState,
                                info
                            )
                        }
                        // For audio, playback stops when there is no queue, or when the queue is
                        // the bookshelf (type 4) and the item's bookshelfFlag is 0. Otherwise mode
                        // 0 replays the same item with force, and any other mode fetches the next
                        // id from the queue.
                        if (isAudio) {
                            info.audioProgress = currentPosition

                            if (playingQueue == null || (playingQueue?.queueType == 4 && info.bookshelfFlag == 0)) {
                                logPlayingQueue("1155")
                                stop()
                            } else {
                                if (playMode == 0) {
                                    if (!show) {
                                        logPlayingQueue("toPlay 1162")
                                        toPlay(info, true, true, playingQueue)
                                    }
                                } else {
                                    if (!show) {
                                        val nextContentId =
                                            getNextContentId(info)
                                        logPlayingQueue("1167")
                                        getPlayInfo(
                                            nextContentId,
                                            playingQueue?.clientType ?: 1,
                                            true
                                        )
                                    }
                                }
                            }
                            // Both advance paths are asynchronous (a network fetch, or stop with a
                            // delay), so this state of 4 is what the listeners below receive for
                            // this completion.
                            currentPlayState = 4
                        } else {
                            // Video does not advance by itself; it records the progress and hands
                            // the item and queue to aliPlayerCallback.
                            info.videoProgress = currentPosition
                            currentPlayState = 4
                            logPlayingQueue("1180")
                            this.aliPlayerCallback?.invoke(
                                info,
                                playingQueue,
                                false
                            )
                        }
                    }
                    "completion"
                }
                // On error the study record gets the last position with the false flag, and only
                // when media info exists.
                IPlayer.error -> {
                    currentPlayState = 5
                    val mediaInfo = player?.mediaInfo
                    if (mediaInfo != null) {
                        getCurrentRecordContract().onProgressChange(
                            mediaInfo.duration, this.currentPosition,
                            false
                        )
                    }
                    "error"
                }
                else -> {
                    ""
                }
            }
            log("播放状态:$s")
            playInfo?.let { info ->
                this@PlayInstance.impPlayerStateChangeMap.forEach {
                    it.value.onPlayerStateChange(currentPlayState, info)
                }
            }
        }
        // Track-ready media info is passed to the state listeners so they can build their
        // definition lists.
        player?.setOnTrackReadyListener { mediaInfo ->
            playInfo?.let { info ->
                this@PlayInstance.impPlayerStateChangeMap.forEach {
                    it.value.onTrackInfoInit(mediaInfo, info)
                }
            }
        }
    }

    /**
     * setPlayMode accepts any integer; getNextContentId treats any value other than 1 like 0, and
     * switchPlayMode leaves other values unchanged.
     */
    private var playMode = 1//当前播放模式: 1 顺序循环, 0 单曲循环

    /**
     * Mode 1 takes the next id from the queue, wrapping to the first item; every other mode
     * repeats the current id, and a null id becomes 0.
     */
    private fun getNextContentId(info: PlayInfo): Int {
        return (when (playMode) {
            1 -> {
                logPlayingQueue("1297")
                getNextContent(playingQueue?.queue ?: arrayListOf(), info)
            }
            0 -> {
                info.contentId
            }
            else -> {
                info.contentId
            }
        }) ?: 0
    }

    /**
     * 获取url
     */
    private fun getAudioUrl(playInfo: PlayInfo): String {
        // For contentType other than 3 the first path that is non-empty and exists as a file wins:
        // the stored local path, then the file mapped from the network URL, then the user's
        // database entry. If none exists the network URL is used; contentType 3 always uses the
        // network URL, and "" is returned when nothing is set.
        var audioUrl: String? = null
        var audioActUrl: String? = playInfo.playUrlBean?.audioLocalUrl
        val audioNetUrl: String? = playInfo.playUrlBean?.audioUrl
        if (playInfo.contentType != 3) {
            if (!checkAudioLocalUrl(audioActUrl)) {
                audioActUrl = MusicDataUtil.getFileByMusicNet(audioNetUrl)
                if (!checkAudioLocalUrl(audioActUrl)) {
                    audioActUrl = MusicBeanDaoHelper.getInstance()
                        .getLocalUrlByIdForUser(playInfo.contentId?.toString())
                    if (!checkAudioLocalUrl(audioActUrl)) {
                        audioActUrl = audioNetUrl
                    }
                }
            }
            audioUrl = audioActUrl
        } else {
            audioUrl = audioNetUrl
        }
        return audioUrl ?: ""
    }

    /**
     * 视频播放Url校验是否失效,失效重新获取
     */
    private fun getVideoUrl(
        playInfo: PlayInfo,
        force: Boolean = false,
        callback: (stsTokenBean: StsToken?, videoId: String?, videoUrl: String?, audioUrl: String?) -> Unit,
    ) {
        // A cached token that passes stsTokenValid is reused together with the cached ids.
        // Otherwise the URLs are refetched with the same callback, so the result comes back here
        // instead of re-entering toPlay.
        log("videoPlay 1266 getVideoUrl")
        val stsToken = stsTokenValid(playInfo.playUrlBean?.stsToken)
        if (stsToken != null) {
            log("videoPlay 1268 未失效")
            log("videoPlay 1269 callback是否为空" + (callback == null))
            callback.invoke(
                stsToken,
                playInfo.playUrlBean!!.videoId,
                playInfo.playUrlBean?.videoUrl,
                playInfo.playUrlBean?.audioUrl
            )
        } else {
            getPlayUrlBean(playInfo, force, callback)
        }
    }

    /**
     * An empty or null path counts as not local, so File is only built for non-empty paths.
     */
    private fun checkAudioLocalUrl(audioLocalUrl: String?): Boolean {
        return if (TextUtils.isEmpty(audioLocalUrl)) {
            false
        } else {
            File(audioLocalUrl ?: "").exists()
        }
    }

    /**
     * The token is returned unchanged only when key id, secret and security token are non-empty,
     * expiration is set, and the current time is before that expiration; otherwise it returns
     * null.
     */
    private fun stsTokenValid(stsToken: StsToken?): StsToken? {
        var stsTokenBean = stsToken
        log("videoPlay 1275 检查是否失效")
        if (stsTokenBean != null) {
            if (TextUtils.isEmpty(stsTokenBean.accessKeyId)) {
                log("videoPlay accessKeyId = null")
                stsTokenBean = null
            } else if (TextUtils.isEmpty(stsTokenBean.accessKeySecret)) {
                log("videoPlay accessKeySecret = null")
                stsTokenBean = null
            } else if (TextUtils.isEmpty(stsTokenBean.securityToken)) {
                log("videoPlay securityToken = null")
                stsTokenBean = null
            } else if (stsTokenBean.expiration == null) {
                log("videoPlay expiration = null")
                stsTokenBean = null
            } else {
                val date = Date()
                val expirationDate = Date(stsTokenBean.expiration!!)
                if (date.before(expirationDate)) {
                    log("videoPlay expirationDate 剩余时长=${(expirationDate.time - date.time) / 1000}")
                } else {
                    log("videoPlay expirationDate 过期")
                    stsTokenBean = null
                }
            }
        }
        return stsTokenBean
    }

    /**
     * Resets everything tied to the last item and puts playMode back to sequential (1); registered
     * listeners and callbacks are kept.
     */
    private fun clearData() {
        currentPlayState = 0
        playingQueue = null
        isAudio = false
        playInfo = null
        currentPosition = 0
        playMode = 1
    }

    /**
     * A successful fetch goes to getPlayUrlBean without a callback, which ends in toPlay; force is
     * carried through so the same item can be reloaded.
     */
    private fun getPlayInfo(
        contentId: Int,
        clientType: Int = 1,
        force: Boolean = false,
    ) {
        logPlayingQueue("429")
        RetrofitManager.getApiService(CommonApi::class.java)
            .getPlayInfo(
                contentId,
                clientType,
                playingQueue?.entryType ?: 0
            )
            .enqueue(object : RetrofitCallback<PlayInfo>() {
                override fun onSuccess(data: PlayInfo) {
                    log("内容正常")
                    // The price model's type follows isPack: 1 for a pack, 0 otherwise.
                    data.priceModel?.let {
                        it.type = if (data.isPack) 1 else 0
                    }
                    //获取播放地址
                    getPlayUrlBean(data, force)
                }

                // The listed error codes skip the local fallback. Any other error looks up the
                // user's downloaded record and marks it state 3 when downLoadStatus is above 0,
                // else state 2.
                override fun onError(apiException: ApiException) {
                    var data: PlayInfo? = null
                    when (apiException.errorCode) {
                        20006, 20009, 695, 696, 697 -> {
                        }
                        else -> {
                            //本地内容
                            MusicBeanDaoHelper.getInstance().getDataByContentIdForUser(contentId.toString())?.let {
                                    data = it.convertPlayInfo(true)
                                    data?.downloadState = if (it.downLoadStatus > 0)
                                        3
                                    else
                                        2
                                }
                        }
                    }
                    // When a local copy exists the toast path is not used; without one,
                    // aliPlayerErrorCallback decides, and a missing callback counts as false, so
                    // the toast shows.
                    var stopCallback = data == null
                    if (data == null) {
                        toPlayForError = false
                        stopCallback = aliPlayerErrorCallback?.invoke(apiException) ?: false
                    }
                    when (apiException.errorCode) {
                        20006, 20009, 695, 696 -> {
                            //内容异常
                            logPlayingQueue("489")
                            // Nothing happens without a queue. With one, the failed item's index
                            // is saved, the current playback stops if it is that item, the item is
                            // deleted, and the list is reloaded; errorPlay then plays whatever is
                            // at the saved index.
                            playingQueue?.let { queue ->
                                playInfo?.let { info ->
                                    errorPlayInfoIndex = getCurrentIndex(queue.queue, contentId)
                                    log("需要播放的内容下标 $errorPlayInfoIndex")
                                    //异常的内容如果和当前播放的一样,则停止当前播放
                                    stopForError(info.contentId!!, queue.queueType ?: 0)
                                }
                                //删除异常内容
                                AppUtils.deleteErrorForContent(contentId, queue.queueType ?: 0)
                                log("书籍异常异常 重新获取播放列表 queueType=${queue.queueName}")
                                //重新获取播放列表
                                getPlayList(queue.clientType, null, queue.queueType)
                            }
                        }
                        // The pack of the current item is stopped and deleted, and
                        // ContentStateEvent tells other screens the content changed.
                        697 -> {
                            //课程异常
                            playInfo?.let {
                                stopForErrorPack(it.packId ?: 0)
                                //删除课程内容
                                AppUtils.deleteErrorForPack(it.packId ?: 0)
                            }
                            //通知内容状态变化
                            EventBus.getDefault().post(ContentStateEvent())
                            log("课程异常 $contentId")
                        }
                        else -> {
                            //有本地数据就播放,否则提示
                            val playData = data
                            // Local data goes to aliPlayerCallback when one is set, so the screen
                            // can take over; otherwise it plays directly with the current mode and
                            // queue.
                            if (playData != null) {
                                logPlayingQueue("507")
                                if (aliPlayerCallback != null) {
                                    this@PlayInstance.aliPlayerCallback?.invoke(
                                        playData,
                                        playingQueue,
                                        isAudio
                                    )
                                } else {
                                    logPlayingQueue("toPlay 513")
                                    toPlay(playData, isAudio, force, playingQueue)
                                }
                            } else if (!stopCallback) {
                                UIUtils.showToast(apiException.errorMessage ?: "")
                            }
                        }
                    }
                }
            })
    }

    /**
     * A queue is required because its clientType is read with !!; without one a toast is shown and
     * no request is made.
     */
    private fun getPlayUrlBean(
        playInfo: PlayInfo,
        force: Boolean = false,
        callback: ((stsTokenBean: StsToken?, videoId: String?, videoUrl: String?, audioUrl: String?) -> Unit)? = null,
    ) {
        if (playingQueue == null) {
            UIUtils.showToast("播放器异常,请退出后重新尝试")
            return
        }
        RetrofitManager.getApiService(CommonApi::class.java)
            .getPlayUrls(playInfo.contentId!!, playingQueue?.clientType!!)
            .enqueue(object : RetrofitCallback<PlayUrlBean>() {
                override fun onSuccess(data: PlayUrlBean) {
                    // The fetched URLs are stored on the item, so a later getVideoUrl can reuse
                    // the token until it expires.
                    playInfo.playUrlBean = data
                    val stsToken = stsTokenValid(data.stsToken)
                    // With a callback, the caller gets the URLs and the token, which is null when
                    // invalid so toPlay falls back to videoUrl. Without one, playback starts
                    // through toPlay.
                    if (callback != null) {
                        callback.invoke(stsToken, data.videoId, data.videoUrl, data.audioUrl)
                    } else {
                        toPlay(playInfo, isAudio, force, playingQueue)
                    }
                }

                override fun onError(apiException: ApiException) {
                    UIUtils.showToast(apiException.errorMessage ?: "")
                }
            })
    }

    /**
     * Used where only video should pause; it counts as a manual pause and keeps audio focus.
     */
    fun pauseWhenVideo() {
        if (!isAudio) {
            pause(true, false)
        }
    }

    /**
     * An explicit queueType takes priority; otherwise contentType picks the list type, and
     * fromType is used last. Example: contentType 1 with no queueType gives 2, and contentType -2
     * gives 4.
     */
    private fun getPlayList(
        fromType: Int,
        playInfo: PlayInfo? = null,
        queueType: Int? = null,
    ) {
        val type =
            when {
                queueType != null -> {
                    queueType
                }
                playInfo?.contentType == 0 -> {
                    1
                }
                playInfo?.contentType == 1 -> {
                    2
                }
                playInfo?.contentType == 2 -> {
                    5
                }
                playInfo?.contentType == 3 -> {
                    -1
                }
                playInfo?.contentType == 4 -> {
                    1
                }
                playInfo?.contentType == -1 || playInfo?.contentType == -2 -> {
                    4
                }
                else -> {
                    fromType
                }
            }
        // Positive types are fetched from the server; -2, reachable only through queueType or
        // fromType, loads the user's downloaded books; any other value leaves the queue unchanged.
        if (type > 0) {
            log("getPlayList播放列表 522")
            RetrofitManager.getApiService(CommonApi::class.java)
                .getPlayList(type, playInfo?.packId)
                .enqueue(object : RetrofitCallback<BeanList<PlayBean>>() {
                    override fun onSuccess(data: BeanList<PlayBean>) {
                        // The new queue keeps the previous downloadTip and the given queueType,
                        // which may be null.
                        playingQueue = PlayerQueue(
                            queueType,
                            fromType,
                            playInfo?.packId,
                            playingQueue?.downloadTip ?: false,
                            data.list
                        )
                        logPlayingQueue("609")
                        if (queueType == 4) {
                            bookshelfQueue.queue = data.list
                        }
                        errorPlay()
                    }

                    override fun onError(apiException: ApiException) {
                        log("队列查询异常 ")
                    }
                })
        } else if (type == -2) {
            //本地下载的书籍
            ThreadManager.getInstance().createShortPool().excute {
                val localImports = MusicBeanDaoHelper.getInstance().normalBooksByDownloadForUser
                val convert = localImports.map {
                    PlayBean().also { bean ->
                        bean.contentId = it.content_id?.toInt()
                        bean.contentObjectType = 0
                        bean.title = it.contentTitle
                        bean.durationLabel =
                            CommonUtil.stringForTime(
                                it.audioDuration.toInt() * 1000
                            )
                    }
                }.toMutableList()
                UIUtils.runOnUiThread {
                    // Local downloads always get downloadTip true, so playing one shows the
                    // no-data-usage toast.
                    playingQueue = PlayerQueue(
                        queueType,
                        fromType,
                        playInfo?.packId,
                        true,
                        convert
                    )
                    logPlayingQueue("636")
                    errorPlay()
                }
            }
        }
    }

    /**
     * Runs after every queue reload but does nothing unless an index is pending. An index inside
     * the list is used; any other falls back to 0, so an index of 5 in a 5-item list plays the
     * first item.
     */
    private fun errorPlay() {
        if (errorPlayInfoIndex >= 0) {
            logPlayingQueue("750")
            //重新播放异常内容所在下标的内容,下标超出播放列表时取第一个
            playingQueue?.let { queue ->
                if (!queue.queue.isNullOrEmpty()) {
                    val index = when {
                        errorPlayInfoIndex < (queue.queue?.size ?: 0) -> errorPlayInfoIndex
                        errorPlayInfoIndex < (queue.queue?.size ?: 0) -> -1
                        else -> 0
                    }
                    if (index >= 0) {
                        val playBean = queue.queue!![index]
                        // The index is cleared only when a replay actually starts, and
                        // toPlayForError makes toPlay accept the item even if it matches the
                        // loaded one.
                        errorPlayInfoIndex = -1
                        //播放器异常 重新获取播放内容
                        log("内容异常 重新获取播放内容 ${playBean.contentId}")
                        toPlayForError = true
                        getPlayInfo(playBean.contentId!!)
                    }
                }
            } ?: log("内容异常 但无播放队列")
        }
    }

    /**
     * 播放内容
     */
    fun toPlay(playInfo: PlayInfo, isAudio: Boolean, force: Boolean = false, queue: PlayerQueue? = null) {
        // Audio focus is requested first. The call returns with no effect when isSamePlayInfo
        // reports the item already loaded and neither force nor toPlayForError is set.
        AudioFocusPresenter.get().requestAudioFocus()
        val samePlayInfo = playInfo.isSamePlayInfo(isAudio, PlayerTypeEnum.PLAYER_NORMAL)
        if (!(samePlayInfo == true && !force && !toPlayForError)) {
            if (isAudio) {
                val audioUrl = getAudioUrl(playInfo)
                if (TextUtils.isEmpty(audioUrl)) {
                    UIUtils.showToast("播放地址异常")
                } else {
                    // The queue is swapped only when its type (and for type 2 its pack) differs,
                    // so a queue of the same type keeps the existing object; queueCompensate
                    // covers that case.
                    if (!isSameQueueType(queue)) {
                        playingQueue = queue
                        logPlayingQueue("670")
                    }
                    if (checkAudioLocalUrl(audioUrl)) {
                        if (playingQueue?.downloadTip == true) {
                            // Posted to the main looper so the toast is shown from the main
                            // thread.
                            handler.post { UIUtils.showToast("已加载本地音频，本次播放不消耗流量") }
                        }
                    }
                    setUrl(audioUrl) {
                        toPlayForError = false
                        ToPlayAudioAction(playInfo, queue, this).invoke()
                    }
                }
            } else {
                if (!isSameQueueType(queue)) {
                    playingQueue = queue
                    logPlayingQueue("693")
                }
                log("videoPlay 647 开始")
                // Video prefers a VID with a valid STS token and falls back to the plain URL with
                // audio false; with neither, a toast is shown and nothing plays.
                getVideoUrl(playInfo, force) { stsTokenBean, videoId, videoUrl, _ ->
                    log("videoPlay 649 播放地址有效")
                    if (stsTokenBean != null && !TextUtils.isEmpty(videoId)) {
                        setVid(videoId!!, stsTokenBean) {
                            toPlayForError = false
                            ToPlayVideoAction(playInfo, queue, this).invoke()
                        }
                    } else if (!TextUtils.isEmpty(videoUrl)) {
                        setUrl(videoUrl!!, false) {
                            toPlayForError = false
                            ToPlayVideoAction(playInfo, queue, this).invoke()
                        }
                    } else {
                        UIUtils.showToast("播放地址异常")
                    }
                }
            }
        }
    }

    fun isSameQueueType(showingQueue: PlayerQueue?): Boolean {
        logPlayingQueue("780")
        // Returns false when the current queue or its type is null. For type 2 the pack must match
        // too, so two type-2 queues with packs 10 and 11 differ.
        return playingQueue?.queueType?.let {
            val same = playingQueue?.queueType == showingQueue?.queueType
            //队列类型为2时还需packId相同才算同队列
            if (same && playingQueue?.queueType == 2) {
                playingQueue?.packId == showingQueue?.packId
            } else same
        } ?: false
    }

    fun queueCompensate(queue: PlayerQueue?) {
        // Unlike isSameQueueType, packId is not compared, so a type-2 queue from another pack also
        // replaces the current one.
        if (queue != null && queue.queueType == playingQueue?.queueType) {
            playingQueue = queue
            logPlayingQueue("799")
        }
    }

    /**
     * 停止后设置Url数据源
     */
    private fun setUrl(
        url: String,
        audio: Boolean = true,
        success: (() -> Unit)? = null,
    ) {
        // The source is set only after stop's delay, so isAudio changes at the same moment as the
        // data source; audio defaults to true and video passes false.
        stop {
            this.isAudio = audio
            (UrlSource()).apply {
                uri = url
                player?.setDataSource(this)
            }
            success?.invoke()
        }
    }

    /**
     * 停止后设置视频Vid数据源
     */
    private fun setVid(
        videoId: String,
        stsToken: StsToken,
        success: (() -> Unit)? = null,
    ) {
        // VID sources are always video, and SD is requested as the starting quality.
        stop {
            this.isAudio = false
            player?.setDataSource(
                VidSts().apply {
                    setVid(videoId)
                    region = tsRegionId
                    accessKeyId = stsToken.accessKeyId
                    accessKeySecret = stsToken.accessKeySecret
                    securityToken = stsToken.securityToken
                    setQuality("SD", false)
                })
            success?.invoke()
        }
    }

    internal fun prepare() {
        // Does nothing until initListener has stored a player.
        player?.prepare()
    }

    fun start() {
        // Focus is requested on every start, and the mobile-data tip is shown each time video
        // starts.
        AudioFocusPresenter.get().requestAudioFocus()
        player?.start()
        showNetTip()
    }

    private fun pause() {
        player?.pause()
    }

    /**
     * Posts a TempAudioRegisterStatusEvent with false before pausing; a manual pause starts the
     * study record countdown, and abandonFocus releases audio focus.
     */
    fun pause(isManualPause: Boolean, abandonFocus: Boolean) {
        EventBus.getDefault().post(TempAudioRegisterStatusEvent(false))
        pause()
        if (abandonFocus) {
            AudioFocusPresenter.get().abandonAudioFocus()
        }
        if (isManualPause) {
            getCurrentRecordContract().startCountDown()
        }
    }

    fun stop(function: (() -> Unit)? = null) {
        // The player stops at once, but playInfo is cleared and the continuation runs 300 ms
        // later; playInfo is cleared first, so anything the continuation assigns is not wiped by
        // this stop.
        player?.stop()
        handler.postDelayed({
            playInfo = null
            function?.invoke()
        }, handlerDelay)
    }

    fun seekTo(position: Long) {
        player?.seekTo(position, IPlayer.SeekMode.Accurate)
    }

    fun release(function: (() -> Unit)?) {
        // Pending stop continuations are dropped first, so a setUrl or setVid still waiting will
        // not set a source on the released player.
        handler.removeCallbacksAndMessages(null)
        EventBus.getDefault().post(TempAudioRegisterStatusEvent(false))
        player?.release()
        function?.invoke()
        // State is cleared after the caller's function runs, so that function still sees the old
        // item and queue.
        clearData()
    }

    internal fun setAuto2Play() {
        // Turns on the player's auto-play.
        player?.setAutoPlay(true)
    }

    /**
     * Null when there is no player or no media info yet.
     */
    val trackInfoList: MutableList<TrackInfo>?
        get() = player?.mediaInfo?.trackInfos

    /**
     * Switches to the track of the given definition ("SD", "HD", ...); nothing happens when the
     * media has no such track.
     */
    fun switchTrack(definition: String?) {
        trackInfoList?.firstOrNull { it.vodDefinition == definition }?.let { selectTrackInfo(it) }
    }

    fun selectTrackInfo(trackInfo: TrackInfo) {
        // The switch result comes back through the track-changed listener wired in initListener.
        player?.selectTrack(trackInfo.index)
    }

    /**
     * Read by the track-change failure handler to restore the shown definition.
     */
    val currentTrack: TrackInfo?
        get() = player?.currentTrack(TrackInfo.Type.TYPE_VOD)

    /**
     * 视频在运营商网络下播放时给出流量提示
     */
    internal fun showNetTip() {
        // Audio never shows the tip, and the == true check treats a null network result as not
        // mobile.
        if (!isAudio) {
            if (NetWatchdog.isMobileConnected(BaseApplication.getApp()) == true) {
                UIUtils.showToast("当前为运营商网络播放，请注意流量消耗")
            }
        }
    }

    /**
     * Cached speed, returned by the getter when no player exists.
     */
    private var currentSpeed = SpeedEnum.SPEED_1

    /**
     * Reads the speed back from the player when one exists, so the cached value follows changes
     * made elsewhere. Setting it changes the player's speed and shows a tip.
     */
    var speed: SpeedEnum
        get() {
            player?.let {
                currentSpeed = SpeedEnum.getEnum(it.speed)
            }
            return currentSpeed
        }
        set(speed) {
            currentSpeed = speed
            player?.setSpeed(speed.value)
            EventBus.getDefault().post(PlayerTipEvent(speed.toastMsg))
        }

    fun stopForError(contentId: Int, queueType: Int) {
        logPlayingQueue("1397")
        // Stops only when the failure is in the same queue type as the current queue and the
        // failed id is the current item; the queue is cleared after the stop delay.
        if (playingQueue != null && playingQueue?.queueType != null && queueType == playingQueue?.queueType
        ) {
            //异常的内容如果和当前播放的一样,则停止当前播放
            if (playInfo?.contentId != null && contentId == playInfo?.contentId) {
                stop {
                    playingQueue = null
                    logPlayingQueue("1413")
                }
            }
        }
    }

    fun stopForErrorPack(packId: Int) {
        // Pack ids of 0 or below never match, so items without a pack are not stopped.
        if (packId > 0 && playInfo?.packId != null && packId == playInfo?.packId) {
            stop {
                playingQueue = null
                logPlayingQueue("1416")
            }
        }
    }

    fun switchPlayMode(): Int {
        // Toggles between sequential (1) and single repeat (0) with a toast; any other stored
        // value is returned unchanged.
        if (playMode == 1) {
            playMode = 0
            UIUtils.showToast("单曲循环")
        } else if (playMode == 0) {
            playMode = 1
            UIUtils.showToast("顺序循环")
        }
        return playMode
    }

    fun nextPlayInfo() {
        // Needs both a current item and a queue, and fetches with force so a repeat of the same id
        // still reloads.
        playInfo?.let { info ->
            val nextContentId =
                getNextContentId(info)
            logPlayingQueue("1437")
            playingQueue?.let { queue ->
                getPlayInfo(
                    nextContentId, queue.clientType, true
                )
            }
        }
    }

    private fun previousPlayInfo() {
        // Moves to the previous item, wrapping from the first to the last; it needs both an item
        // and a queue.
        playInfo?.let {
            logPlayingQueue("1449")
            val previousContent =
                getPreviousContent(playingQueue?.queue ?: arrayListOf(), it)
            playingQueue?.let { queue ->
                getPlayInfo(previousContent, queue.clientType, true)
            }
        }
    }

    fun remoteControl(event: KeyEvent) {
        // Every play, pause and headset key toggles on isPlaying; other key codes are ignored.
        when (event.keyCode) {
            KeyEvent.KEYCODE_MEDIA_NEXT -> {
                nextPlayInfo()
            }
            KeyEvent.KEYCODE_MEDIA_PREVIOUS -> {
                previousPlayInfo()
            }
            KeyEvent.KEYCODE_HEADSETHOOK,
            KeyEvent.KEYCODE_MEDIA_PLAY,
            KeyEvent.KEYCODE_MEDIA_PAUSE,
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
            -> {
                if (isPlaying()) pause(true, false)
                else start()
            }
            KeyEvent.KEYCODE_MEDIA_STOP -> {
                stop()
            }
        }
    }

    fun getPlayMode(): Int {
        // Returns the stored mode, which setPlayMode may have set to any integer.
        return playMode
    }

    fun setPlayMode(playMode: Int) {
        // No range check; values other than 0 and 1 behave like single repeat in getNextContentId.
        this.playMode = playMode
    }

    /**
     * init must run before get: ins is lateinit, so an earlier get throws
     * UninitializedPropertyAccessException. A later init replaces the instance.
     */
    companion object {

        @Volatile
        private lateinit var ins: PlayInstance

        fun init() {
            // @Volatile with the lock makes an instance built here visible to threads that call
            // get afterwards.
            synchronized(PlayInstance::class.java) {
                ins = PlayInstance()
            }
        }

        fun get(): PlayInstance {
            return ins
        }

        /**
         * 根据清晰度定义来获取对应的中文描述
         *
         * @param trackInfo 清晰度对象
         * @return 中文描述
         */
        fun getResolutionDes(trackInfo: TrackInfo): String {
            // Any definition not listed maps to an empty string, which leaves the switch tip
            // without a name.
            return when (trackInfo.vodDefinition) {
                "OD" -> {
                    "原画"
                }
                "HD" -> {
                    "超清"
                }
                "2K" -> {
                    "2K"
                }
                "4K" -> {
                    "4K"
                }
                "SD" -> {
                    "高清"
                }
                "LD" -> {
                    "标清"
                }
                "FD" -> {
                    "流畅"
                }
                "AUTO" -> {
                    "自适应码率"
                }
                "HQ" -> { //高音质
                    "高音质"
                }
                "SQ" -> { //标准音质
                    "普通音质"
                }
                else -> ""
            }
        }

        /**
         * Wraps from the first item to the last, so index 0 in a 4-item list gives index 3. If the
         * current id is not found, the current id is returned, and a null id becomes 0.
         */
        fun getPreviousContent(list: List<PlayBean>, current: PlayInfo): Int {
            val index = getCurrentIndex(list, current.contentId)
            var previousIndex = -1
            if (index >= 0) {//能在播放列表中找到当前播放的内容
                previousIndex = if (index == 0) list.size - 1 else index - 1
            }
            return if (previousIndex < 0) {
                current.contentId
            } else {
                list[previousIndex].contentId
            } ?: 0
        }

        /**
         * Wraps from the last item to the first, so index 3 in a 4-item list gives index 0. If the
         * current id is not found, the current id is returned, and a null id becomes 0.
         */
        fun getNextContent(list: List<PlayBean>, current: PlayInfo): Int {
            val index = getCurrentIndex(list, current.contentId)
            var nextIndex = -1
            if (index >= 0) {//能在播放列表中找到当前播放的内容
                nextIndex = if (index == list.size - 1) 0 else index + 1
            }
            return if (nextIndex < 0) {
                current.contentId
            } else {
                list[nextIndex].contentId
            } ?: 0
        }

        /**
         * 获取播放内容的视频Url
         */
        fun getVideoUrl(playInfo: PlayInfo?): String {
            // Reads only the cached URL bean and never fetches; it returns "" when the item or its
            // URL is missing.
            return playInfo?.playUrlBean?.videoUrl ?: ""
        }

        /**
         * 根据内容ContentId 获取对应的下标
         */
        fun getCurrentIndex(list: List<PlayBean>?, currentContentId: Int?): Int {
            // Returns the first matching index, -1 when no item matches, and -2 when the list is
            // null; callers treat any negative value as not found.
            return list?.let {
                it.forEachIndexed { index, playBean ->
                    if (playBean.contentId == currentContentId) return index
                }
                -1
            } ?: -2
        }
    }
}
