/*
 * Runs a foreground service that owns two AliPlayer instances and keeps one media notification in
 * step with playback. Bound clients reach both players and the notification methods through
 * AliPlayerBinder. onCreate must create the channel before startForeground posts the first
 * notification; it then registers StatusReceiver for the "com.mitanor.qiye.STATUS_BAR_ACTIONS"
 * broadcasts and creates the players. showPlay and showPause record which content id is shown,
 * then start a Glide load of the cover. Each Glide callback rebuilds the custom RemoteViews layout
 * and replaces the notification under NOTIFICATION_ID. The play/pause and next buttons send
 * broadcasts carrying an "extra" string, and tapping the body opens AliPlayerActivity.
 */
package com.mitanor.qiye.aliplayer.player

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.widget.RemoteViews

import androidx.annotation.DrawableRes
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat

import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.mitanor.base.factory.image.glide.GlideApp
import com.mitanor.base.utils.DensityUtil
import com.mitanor.base.utils.logger.Logger
import com.mitanor.qiye.R
import com.mitanor.qiye.aliplayer.ui.AliPlayerActivity
import com.mitanor.qiye.common.bean.PlayInfo
import com.mitanor.qiye.receiver.StatusReceiver

/**
 * 阿里播放的前台服务
 */
class AliService : Service() {
    /**
     * Both players are lateinit and assigned in createPlayer during onCreate, so the binder
     * getters can read them only after the service has been created.
     */
    private lateinit var player: AliPlayer
    private lateinit var shortPlayer: AliPlayer//短视频播放
    /**
     * One binder is created lazily and handed to every client that binds.
     */
    private val binder: AliPlayerBinder by lazy { AliPlayerBinder() }

    /**
     * Used only as the builder channel in createNotification, where setChannelId then replaces it
     * with CHANNEL_ID.
     */
    private val CHANNEL_DEFAULT_IMPORTANCE = "CHANNEL_DEFAULT_IMPORTANCE"
    private val CHANNEL_ID = "com.mitanor.qiye.player.ali"//通道ID
    private val CHANNEL_NAME = "com.mitanor.qiye.channel.name"//通道名称
    /**
     * The foreground notification and every later notify use this id, so each update replaces the
     * foreground notification instead of adding a second one.
     */
    private val NOTIFICATION_ID = 1//唯一标识
    /**
     * Set in onCreate and nulled by releaseNotify; after that, every notificationManager?. call in
     * this class does nothing.
     */
    private var notificationManager: NotificationManager? = null
    private var isPlayingState = false//播放状态

    private val mStatusReceiver = StatusReceiver()
    private val mStatusFilter = IntentFilter("com.mitanor.qiye.STATUS_BAR_ACTIONS")
    private var cover: String? = null


    /**
     * showPlayId and showPauseId, together with isPlayingState, let repeated calls be skipped.
     * showPlay clears showPauseId and showPause clears showPlayId, so at most one of them is set
     * after either call.
     */
    private var showPlayId: Int? = null
    private var showPauseId: Int? = null

    override fun onBind(intent: Intent): IBinder? {
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // On API 26+ the channel must exist before startForeground posts a notification to
        // CHANNEL_ID.
        createNotificationChannel()

        createNotification()

        // Registered here and unregistered only by AliPlayerBinder.releaseNotify.
        registerReceiver(mStatusReceiver, mStatusFilter)
        createPlayer()

    }

    /**
     * 创建通道
     */
    private fun createNotificationChannel() { // 版本判断
        // NotificationChannel exists only from API 26; on older versions the channel id given to
        // the builders has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT)
            notificationChannel.setSound(null, null)
            notificationChannel.enableVibration(false)
            notificationChannel.lockscreenVisibility =
                Notification.VISIBILITY_PUBLIC//如果要锁屏显示必须设置，Notification.VISIBILITY_PUBLIC 在锁屏可见。
            notificationManager?.createNotificationChannel(notificationChannel);
            //判断通知状态栏权限
            try {
                // The result is only logged; nothing here changes with it.
                var statusBarOpen = notificationManager?.areNotificationsEnabled()
                Logger.e(javaClass.simpleName, "状态栏权限是否开启::$statusBarOpen")
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * 创建前台服务通知,再创建初期必须调用
     */
    private fun createNotification() {
        val notification = NotificationCompat.Builder(this, CHANNEL_DEFAULT_IMPORTANCE)
            .setChannelId(CHANNEL_ID)
            .setContentTitle("一书一课")
            .setWhen(System.currentTimeMillis())
            .setSmallIcon(R.drawable.ic_logo_small)
            .build()
        //设置标识
        notification.flags =
            Notification.FLAG_FOREGROUND_SERVICE or Notification.FLAG_AUTO_CANCEL or Notification.FLAG_ONGOING_EVENT
        //开启前台服务
        startForeground(NOTIFICATION_ID, notification)
    }


    fun showPlay(playInfo: PlayInfo) {
        // Example: showPlay with contentId 7 twice in a row returns early the second time, but
        // showPause(7) followed by showPlay(7) redraws because isPlayingState is false.
        if (isPlayingState && playInfo.contentId == showPlayId) {
            return
        }
        isPlayingState = true
        showPlayId = playInfo.contentId
        showPauseId = null
        // The cover load starts only while the manager is still set, so no notification is built
        // after releaseNotify.
        notificationManager?.run {
            getBitmap(playInfo, getCustomTarget(playInfo, true))
        }
    }

    fun showPause(playInfo: PlayInfo) {
        if (!isPlayingState && playInfo.contentId == showPauseId) {
            return
        }
        isPlayingState = false
        showPauseId = playInfo.contentId
        showPlayId = null

        notificationManager?.run {
            getBitmap(playInfo, getCustomTarget(playInfo, false))
        }
    }


    /**
     * 创建空数据通知栏
     */
    fun showEmptyNotify() {
        // Only the play state is reset; the ids stay. A later showPause with the same id as
        // showPauseId still returns early.
        isPlayingState = false
        notificationManager?.cancel(NOTIFICATION_ID)

        var notification = buildEmptyNotification()
        notificationManager?.notify(NOTIFICATION_ID, notification)
    }

    /**
     * isPlayingState is left as is, but with both ids null the next showPlay or showPause always
     * redraws.
     */
    fun cancelAll() {
        showPauseId = null
        showPlayId = null
        notificationManager?.cancel(NOTIFICATION_ID)
    }

    //通知栏状态监听回调
    private fun getCustomTarget(playInfo: PlayInfo, isPlaying: Boolean) = object : CustomTarget<Bitmap>() {
        // Each callback builds a complete notification from the captured playInfo and isPlaying;
        // the three callbacks differ only in which bitmap is passed.
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            notificationManager?.cancel(NOTIFICATION_ID)

            var notification = buildNotification(playInfo, isPlaying, resource)
            notificationManager?.notify(NOTIFICATION_ID, notification)
        }

        // Left empty, so the notification keeps the last bitmap it was built with.
        override fun onLoadCleared(placeholder: Drawable?) {
        }

        override fun onLoadStarted(placeholder: Drawable?) {
            super.onLoadStarted(placeholder)
            // A null placeholder gives a null bitmap, and buildNotification then keeps the default
            // logo that getRemoteViews sets.
            var resource = (placeholder as BitmapDrawable?)?.bitmap

            notificationManager?.cancel(NOTIFICATION_ID)

            var notification = buildNotification(playInfo, isPlaying, resource)
            notificationManager?.notify(NOTIFICATION_ID, notification)
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            var resource = (errorDrawable as BitmapDrawable?)?.bitmap
            notificationManager?.cancel(NOTIFICATION_ID)

            var notification = buildNotification(playInfo, isPlaying, resource)
            notificationManager?.notify(NOTIFICATION_ID, notification)
        }
    }

    /**
     * 创建通知栏
     */
    private fun buildEmptyNotification(
    ): Notification {
        val notificationBuilder = NotificationCompat.Builder(this, CHANNEL_ID)
        val contentView = getRemoteViews(null, false)

        // The same RemoteViews is passed to both setContent and setCustomContentView. No content
        // intent is set, so tapping the empty notification opens nothing.
        notificationBuilder
            .setAutoCancel(false)
            .setContent(contentView)
            .setCustomContentView(contentView)
            .setDefaults(0)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setSound(null)
            .setSmallIcon(R.mipmap.ic_logo)
            .setOngoing(true)
        // setVisibility is applied only on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        }

        return notificationBuilder.build()
    }

    /**
     * 创建通知栏
     */
    private fun buildNotification(
        playInfo: PlayInfo,
        isPlaying: Boolean,
        bitmap: Bitmap?
    ): Notification {
        // The content intent is built from tempQueueType, not from a separate argument.
        val intent = getNotifyPending(playInfo, playInfo.tempQueueType)
        val notificationBuilder = NotificationCompat.Builder(this, CHANNEL_ID)
        val contentView = getRemoteViews(playInfo, isPlaying)
        //绑定拉去图片中的回调
        if (bitmap != null) {
            // When no bitmap is given, iv_icon keeps R.mipmap.ic_logo from getRemoteViews.
            contentView.setImageViewBitmap(R.id.iv_icon, bitmap)
        }

        notificationBuilder
            .setAutoCancel(false)
            .setContent(contentView)
            .setCustomContentView(contentView)
            .setContentIntent(intent)//设定点击意图
            .setDefaults(0)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setSound(null)//禁用通知音
            .setSmallIcon(R.mipmap.ic_logo)
            .setOngoing(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        }

        return notificationBuilder.build()

    }


    private fun getRemoteViews(playInfo: PlayInfo?, isPlaying: Boolean): RemoteViews {
        // A fresh RemoteViews is built on every call, so click handlers from an earlier state do
        // not carry over.
        val remoteViews = RemoteViews(packageName, R.layout.notification)
        remoteViews.setImageViewResource(R.id.iv_icon, R.mipmap.ic_logo)

        // With no playInfo, both text views are set to blank so that no old text remains.
        playInfo?.run {
            remoteViews.setTextViewText(R.id.tv_title, this.title)
            remoteViews.setTextViewText(R.id.tv_subtitle, this.authorInfo)
        } ?: run {
            remoteViews.setTextViewText(R.id.tv_title, "")
            remoteViews.setTextViewText(R.id.tv_subtitle, "")
        }

        setPlayIcon(remoteViews, isPlaying, playInfo)
        setNextIcon(remoteViews, playInfo)
        return remoteViews
    }

    //加载显示Bitmap
    private fun getBitmap(playInfo: PlayInfo, callback: CustomTarget<Bitmap>) {
        cover = playInfo.contentCover
        // The converted size is passed to override, which asks Glide for a maxLength by maxLength
        // target.
        var maxLength = DensityUtil.dip2px(96f)
        GlideApp.with(this)
            .asBitmap()
            .error(R.mipmap.ic_logo)
            .placeholder(R.mipmap.ic_logo)//设置占位图
            .load(cover)
            .override(maxLength)
            .into(callback)
    }

    private fun setPlayIcon(remoteViews: RemoteViews, isPlaying: Boolean, playInfo: PlayInfo?) {
        // When playInfo is null, the broadcast carries no "extra" at all; the empty notification
        // uses this.
        var playIntent = Intent("com.mitanor.qiye.STATUS_BAR_ACTIONS")
        playInfo?.run {
            if (isPlaying) {
                playIntent.putExtra("extra", "TO_PAUSE")
            } else {
                playIntent.putExtra("extra", "TO_PLAY")
            }

        }

        // Request code 0 keeps this PendingIntent apart from the next button, which uses 1.
        // FLAG_UPDATE_CURRENT puts this state's extra into the PendingIntent that the code shares.
        var pendingIntent = PendingIntent.getBroadcast(
            this, 0,
            playIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        // isPlaying true shows the pause icon and sends TO_PAUSE; false shows the play icon and
        // sends TO_PLAY.
        remoteViews.setImageViewResource(R.id.iv_play_pause, getPlayIconRes(isPlaying))
        remoteViews.setOnClickPendingIntent(R.id.iv_play_pause, pendingIntent)
    }

    private fun setNextIcon(remoteViews: RemoteViews, playInfo: PlayInfo?) {
        // Both a null playInfo and contentObjectType 2 show the disabled icon and attach no click
        // intent.
        if (playInfo == null || playInfo.contentObjectType == 2) {
            remoteViews.setImageViewResource(R.id.iv_next, R.mipmap.audio_next_disable)
        } else {
            var nextIntent =
                Intent("com.mitanor.qiye.STATUS_BAR_ACTIONS").putExtra("extra", "next")
            // Request code 1 and a fixed "next" extra mean the cached PendingIntent never needs
            // updating, so FLAG_UPDATE_CURRENT is not used.
            var pendingIntent = PendingIntent.getBroadcast(
                this, 1,
                nextIntent, PendingIntent.FLAG_IMMUTABLE
            )
            remoteViews.setImageViewResource(R.id.iv_next, R.mipmap.audio_next_enable)
            remoteViews.setOnClickPendingIntent(R.id.iv_next, pendingIntent)
        }
    }

    /**
     * 获取点击意图数据
     *
     * @return
     */
    private fun getNotifyPending(playInfo: PlayInfo, queueType: Int): PendingIntent {
        val intent = Intent(this, AliPlayerActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("contentId", playInfo.contentId)
        intent.putExtra("queueType", queueType)
        // A null packId is sent as 0.
        intent.putExtra("packId", playInfo.packId ?: 0)
        intent.putExtra("showPlayerView", 1)

        // Request code 0 is reused for every content: FLAG_UPDATE_CURRENT puts this content's extras
        // into the existing PendingIntent.
        return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun createPlayer() {
        // Both players are built on the application context rather than on the service.
        player = AliPlayerFactory.createAliPlayer(applicationContext)
        shortPlayer = AliPlayerFactory.createAliPlayer(applicationContext)
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        // When the task is swiped away, PlayerDispatch.release() runs; the service itself is not
        // stopped here.
        PlayerDispatch.release()
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    override fun onDestroy() {
        // The stopForeground(int) overload exists only from API 24, so older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(STOP_FOREGROUND_REMOVE)
        }
        super.onDestroy()
    }

    @DrawableRes
    private fun getPlayIconRes(isPlaying: Boolean): Int {
        return if (isPlaying) {
            R.mipmap.audio_player_pause_normal
        } else R.mipmap.audio_player_play_normal
    }

    inner class AliPlayerBinder : Binder() {
        val aliPlayer: AliPlayer
            get() = player

        val shortPlayer: AliPlayer
            get() = this@AliService.shortPlayer

        /**
         * 显示播放的状态栏
         */
        fun showPlaying(playInfo: PlayInfo) {
            // contentType -3 shows the empty notification instead of the play state.
            if (playInfo.contentType == -3) {
                showEmptyingNotify()
            } else {
                showPlay(playInfo)
            }

        }

        /**
         * 显示暂停的状态栏
         */
        fun showPausing(playInfo: PlayInfo) {
            if (playInfo.contentType == -3) {
                showEmptyingNotify()
            } else {
                showPause(playInfo)
            }
        }

        /**
         * 展示空状态通知栏
         */
        fun showEmptyingNotify() {
            showEmptyNotify()
        }

        /**
         * 释放
         */
        fun releaseNotify() {
            // After this call the manager is null, so later show or cancel calls do nothing until
            // a new onCreate.
            try {
                unregisterReceiver(mStatusReceiver)
            } catch (e: Exception) {
                //重复释放掠过
            }
            notificationManager?.cancelAll()
            notificationManager = null
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The start intent is ignored, and the system does not recreate the service after killing
        // it.
        return START_NOT_STICKY
    }

}
