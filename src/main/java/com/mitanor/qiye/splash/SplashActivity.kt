/*
 * Runs the app's launch screen. initView stores any push routing message, deletes finished
 * download records on the io thread, and has removePlayBar check the last played item with the
 * server on the main thread. removePlayBar leads to initPrivacy, then go2Next and move, which
 * opens either the guide or the splash content. getBurnData and showImage choose, in order, a
 * cached campaign image, today's splash image, or immediate navigation. The single disposable
 * field holds whichever timer is running, and startHomeOrLoginActivity disposes it before routing
 * so that only one navigation happens.
 */
package com.mitanor.qiye.splash

import android.content.Intent
import android.content.pm.PackageManager
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import com.mitanor.base.bean.RouterMsg
import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.utils.Abi64WebViewCompat
import com.mitanor.base.utils.DateUtil
import com.mitanor.base.utils.FileUtils
import com.mitanor.base.utils.ImageUtils
import com.mitanor.base.utils.JsonUtil
import com.mitanor.base.utils.PrefUtils
import com.mitanor.base.utils.logger.Logger
import com.mitanor.qiye.InitApp
import com.mitanor.qiye.R
import com.mitanor.qiye.api.CommonApi
import com.mitanor.qiye.campaign.CampaignHelper
import com.mitanor.qiye.common.bean.PlayInfo
import com.mitanor.qiye.domain.guide.GuideActivity
import com.mitanor.qiye.ui.dialog.PrivacyClickListener
import com.mitanor.qiye.ui.dialog.PrivacyDialog
import com.mitanor.qiye.utils.AppUtils
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.qiye.utils.MusicDataUtil
import com.mitanor.qiye.utils.SplashAdImageLoadTask
import com.mitanor.shukebase.ThemeBaseActivity
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukehttp.bean.AdBean
import com.mitanor.shukehttp.bean.AdSiteModel
import com.mitanor.shukehttp.bean.SplashImageBean
import com.mitanor.shukehttp.retrofit.RetrofitCallback
import com.mitanor.shukehttp.retrofit.RetrofitManager
import com.mitanor.shukeui.utils.initStatusBarHeight
import com.mitanor.shukeui.utils.setNoRepeatClick
import com.mitanor.shukeui.utils.showADTipDialog
import com.google.gson.Gson
import com.lzy.okgo.db.DownloadManager
import com.tencent.smtt.sdk.WebView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class SplashActivity : ThemeBaseActivity() {

    private val vm by lazy { getActivityViewModel(SplashVM::class.java) }

    /**
     * Created once, so the listener set in initPrivacy and the later dismiss calls refer to the
     * same dialog instance.
     */
    private val privacyDialog by lazy { PrivacyDialog(this) }

    override fun getLayoutId() = R.layout.activity_flash

    override fun getThemeStyle() = R.style.PersonalTheme

    /**
     * Set only in getBurnData, and only when the ad's image file already exists locally. It is
     * cleared if that file fails to decode. It is passed on only when the user taps the cover.
     */
    private var adValue: AdSiteModel? = null
    /**
     * A cached splash image that is valid for today, or null; showImage still checks that it
     * exists.
     */
    private var splashFile: File? = null

    //记录跳转方式
    private var routerMsg: RouterMsg? = null

    override fun ignoreInit(): Boolean {
        return true
    }

    override fun initView() {

        WebView.setWebContentsDebuggingEnabled(false)

        // The status bar height is measured only while no positive value has been stored.
        if (PrefUtils.getInt("statusHeight", 0) <= 0) {
            /** 获取状态栏高度 */
            findViewById<ImageView>(R.id.ivCover).initStatusBarHeight()
        }

        // This local value shadows the field. Once stored, the message is forwarded by the finish
        // override on every exit path.
        val routerMsg = intent.getSerializableExtra("routerMsg")
        if (routerMsg != null) {
            this.routerMsg = routerMsg as RouterMsg
            Logger.e("PushActivity", Gson().toJson(routerMsg))
        } else {
            Logger.e("PushActivity", "没数据")
        }

        val notificationManager = NotificationManagerCompat.from(this)
        val isEnabled = notificationManager.areNotificationsEnabled()
        Logger.e("通知状态", " $isEnabled")

        // The single item is emitted on the io thread, so deleteDownloadTDB runs there when the
        // upstream ends, while removePlayBar is delivered on the main thread; the two calls are
        // not ordered against each other.
        addDisposable(
            Observable.just(Any())
                .doFinally {
                    deleteDownloadTDB()
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { removePlayBar() }
        )
    }

    private fun deleteDownloadTDB() {
        // Removes the record of every finished download by its tag.
        DownloadManager.getInstance().finished.forEach {
            DownloadManager.getInstance().delete(it.tag)
        }
    }

    private fun removePlayBar() {
        // 打开时候,判断是否需要去掉播放条
        MusicDataUtil.getLastPlay()?.let {
            // A queueType of -1 requests type 2, and any other value requests type 1. For example,
            // queueType 3 gives type 1.
            val type = if (it.queueType == -1) {
                2
            } else {
                1
            }

            // Every outcome (success, error, or no last play) ends in exactly one initPrivacy
            // call, so startup always continues.
            RetrofitManager.getApiService(CommonApi::class.java).getPlayInfo(it.contentId, type)
                .enqueue(object : RetrofitCallback<PlayInfo>() {
                    override fun onSuccess(data: PlayInfo) {
                        initPrivacy()
                    }

                    override fun onError(apiException: ApiException) {
                        when (apiException.errorCode) {
                            // These error codes drop the stale item: by pack when packId > 0,
                            // otherwise by content id and queue type. Any other code leaves the
                            // item in place.
                            222, 20006, 20009, 695, 696, 697 -> {
                                if (it.packId > 0) {
                                    AppUtils.deleteErrorForPack(it.packId)
                                } else {
                                    AppUtils.deleteErrorForContent(
                                        it.contentId,
                                        it.queueType
                                    )
                                }
                            }

                            else -> {
                            }
                        }
                        initPrivacy()
                    }
                })
        } ?: run {
            initPrivacy()
        }
    }

    private fun initPrivacy() {
        // The flag is written only by agreeClick, so once the user agrees, the dialog is skipped
        // on every later launch. InitApp.initApp runs at the moment of agreement, before go2Next.
        if (PrefUtils.getBoolean("privacy_protocol", false)) {
            go2Next()
        } else {
            privacyDialog.setListener(object : PrivacyClickListener {
                override fun agreeClick() {
                    PrefUtils.setBoolean("privacy_protocol", true)
                    InitApp.initApp(application)
                    go2Next()
                    privacyDialog.dismiss()
                }

                // Declining closes the screen, but the overridden finish still forwards any
                // pending routerMsg.
                override fun disagreeClick() {
                    privacyDialog.dismiss()
                    finish()
                }

            })
            privacyDialog.show()
        }
    }

    private fun go2Next() {
        // If this activity is not the task root and was started by a launcher MAIN intent, it is
        // an extra launch on top of an existing task. It finishes so that the existing task shows
        // instead.
        if (!isTaskRoot) { // 判断当前activity是不是所在任务栈的根
            val intent = intent
            if (intent != null) {
                val action = intent.action
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == action) {
                    finish()
                    return
                }
            }
        }
        move()
    }

    private fun move() {
        //需要在这里处理64位
        Abi64WebViewCompat.obliterate()
        // The "first_open" flag is only read here. While it is false, every launch goes to the
        // guide.
        if (PrefUtils.getBoolean("first_open", false)) {
            getBurnData()
        } else {
            GuideActivity.start(this)
            finish()
        }
    }

    override fun loadData() {
    }

    override fun observe() {
        vm.adInfo.observe(this) {
            CampaignHelper.adDataHandle(it)
        }
    }

    /**
     * Order matters. splashFile and adValue must both be set before showImage reads them. The ad
     * is chosen from the "adModel" object already stored in preferences, not from the loadAdInfo
     * request started just before.
     */
    private fun getBurnData() {
        splashFile = getSplashFile()

        vm.loadAdInfo()
        val adModel = PrefUtils.getObject("adModel")
        if (adModel is AdBean) {
            adValue = getShowAdData(adModel)
        }
        vm.getSplashInfo()
        showImage()
    }

    private fun showImage() {
        // With a token on the enterprise version, only the company branding is shown. A 3-second
        // timer then navigates, and the return skips the ad and splash logic.
        if (!TextUtils.isEmpty(AppInfoUtil.takeToken())) {
            if (AppInfoUtil.isQiYeVersion()) {
                findViewById<ConstraintLayout>(R.id.clEnterpriseLogo).visibility = View.VISIBLE
                if (AppInfoUtil.isSceneFlag() && !TextUtils.isEmpty(
                        AppInfoUtil.getSceneMediaUrl()
                    )
                ) {
                    findViewById<ImageView>(R.id.ivEnterpriseLogo).visibility = View.VISIBLE
                    ImageUtils.loadImage(
                        findViewById<ImageView>(R.id.ivEnterpriseLogo), AppInfoUtil.getSceneMediaUrl(), ImageOptions(
                            0, R.mipmap.brivario_ui_img_default_339_94,
                        )
                    )
                } else {
                    findViewById<ImageView>(R.id.ivEnterpriseLogo).visibility = View.INVISIBLE
                }
                findViewById<TextView>(R.id.tvCompanyName).text =
                    AppInfoUtil.getCompanyShortName()
                findViewById<TextView>(R.id.tvCompanyName).visibility =
                    if (AppInfoUtil.showCompanyName()) View.VISIBLE else View.GONE
                // The divider is visible only when both the company name and the logo are visible.
                findViewById<View>(R.id.vLine).visibility =
                    if (findViewById<TextView>(R.id.tvCompanyName).visibility == View.VISIBLE && findViewById<ImageView>(R.id.ivEnterpriseLogo).visibility == View.VISIBLE) View.VISIBLE else View.INVISIBLE
                disposable = Observable.timer(3, TimeUnit.SECONDS).subscribe {
                    startHomeOrLoginActivity()
                }
                return
            }
        }
        // The ad takes priority over the daily splash image. With neither available, the app
        // navigates at once.
        if (adValue != null) {
            val pathParent = FileUtils.getFileStoreRoot(1, true)
            val ossFileName = FileUtils.getNameByUrl(adValue!!.displayContent)
            SplashAdImageLoadTask(
                this,
                File(pathParent, ossFileName),
            ) {
                // On a null bitmap, adValue is cleared and showImage runs again, so the retry goes
                // to the splash file or to navigation. Recursion happens at most once.
                if (it != null) {
                    findViewById<TextView>(R.id.tvSkip).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.ivCover).setImageBitmap(it)
                    adDispose()
                } else {
                    adValue = null
                    showImage()
                }
            }.execute()
        } else if (splashFile != null && splashFile!!.exists()) {
            findViewById<TextView>(R.id.tvSkip).visibility = View.VISIBLE
            ImageUtils.loadImageCenterCrop(
                findViewById<ImageView>(R.id.ivCover), splashFile,
                ImageOptions()
            )
            adDispose()
        } else {
            startHomeOrLoginActivity()
        }
    }

    private fun getShowAdData(adSite: AdBean): AdSiteModel? {
        // This is in seconds, to match startTime and endTime.
        val now = System.currentTimeMillis() / 1000

        val adSiteModelList =
            CampaignHelper.getAdSiteModel(adSite, CampaignHelper.AdSiteType.SPLASH)

        var adSiteModel: AdSiteModel? = null

        // The first entry in list order wins if it is displayable, has content, its file exists in
        // store root 1, and now falls within its bounds, inclusive. For example, with start 100
        // and end 200, now 150 or 200 qualifies, but 201 does not.
        run loop@{
            adSiteModelList.forEach {
                var targetIsExist = false
                if (CampaignHelper.isAdDisplay(it)
                    && !TextUtils.isEmpty(it.displayContent)
                ) {
                    val content = it.displayContent
                    if (!TextUtils.isEmpty(content)
                        && it.startTime <= now && it.endTime >= now
                    ) {

                        targetIsExist =
                            FileUtils.isFileExists(
                                File(
                                    FileUtils.getFileStoreRoot(1, true),
                                    FileUtils.getNameByUrl(content)
                                )
                            )
                    }
                }
                //找到了图片文件
                if (targetIsExist) {
                    adSiteModel = it
                    return@loop
                }
            }
        }
        return adSiteModel
    }

    private fun getSplashFile(): File? {
        val splashValue = getSplashInfo()
        var adName: File? = null
        splashValue?.apply {
            var canUse = false
            try {
                // A parse failure inside isToday is caught, so canUse stays false.
                if (!TextUtils.isEmpty(displayTime) && DateUtil.isToday(displayTime)) {
                    canUse = true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val splashImageUrl = splashValue.splashImageUrl
            // A cached file is looked up only when displayTime is today, dicConfiguration is 1,
            // and the URL is non-empty; otherwise the result is null.
            if (canUse && dicConfiguration == 1 && !TextUtils.isEmpty(splashImageUrl)) {
                adName = AppUtils.getCacheImageByUrl(splashImageUrl!!)
            }
        }
        return adName
    }

    private fun getSplashInfo(): SplashImageBean? {
        // A missing or empty stored value yields null without parsing.
        val value = PrefUtils.getString("SPLASH_VALUE", "")

        return if (TextUtils.isEmpty(value)) {
            null
        } else {
            JsonUtil.fromJson(value, SplashImageBean::class.java)
        }
    }

    /**
     * Every exit routes the saved push message before closing, including the guide, the privacy
     * decline, and the launcher-duplicate case.
     */
    override fun finish() {
        routerMsg?.let {
            IntentUtil.routeFromPush(this, it)
        }
        super.finish()
    }

    override fun initListener() {
        setNoRepeatClick(
            findViewById<ImageView>(R.id.ivCover),
            findViewById<TextView>(R.id.tvSkip)
        ) {
            // Skip navigates without the ad. Tapping the cover passes showAd = true, so adValue
            // can be opened.
            when (it.id) {
                findViewById<TextView>(R.id.tvSkip).id -> {
                    startHomeOrLoginActivity()
                }

                findViewById<ImageView>(R.id.ivCover).id -> {
                    startHomeOrLoginActivity(true)
                }
            }
        }
    }

    /**
     * Disposing first stops a pending countdown tick or 3-second timer from starting a second
     * navigation.
     */
    private fun startHomeOrLoginActivity(showAd: Boolean = false) {
        disposable?.dispose()
        disposable = null

        if (!TextUtils.isEmpty(AppInfoUtil.takeToken())) {
            // When "app_version" is empty, the stored "qiye_version" entry is removed.
            if (TextUtils.isEmpty(PrefUtils.getString("app_version"))) {
                PrefUtils.removeKey("qiye_version")
            }
            (if (showAd) adValue else null)?.apply {
                if (IntentUtil.isAd(this)) {
                    showADTipDialog(this@SplashActivity, {
                        IntentUtil.go2Main(this@SplashActivity, this, true)
                        finish()
                    }) {
                        IntentUtil.go2Main(this@SplashActivity, null, true)
                        finish()
                    }
                    return
                } else IntentUtil.go2Main(this@SplashActivity, this, true)
            } ?: IntentUtil.go2Main(this@SplashActivity, null, true)
        } else {
            // Without a token, login replaces the home screen.
            IntentUtil.go2Login(this@SplashActivity)
        }
        finish()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        //一个失败就算失败
        val failCount = grantResults
            .toCollection(ArrayList())
            .filter { it != PackageManager.PERMISSION_GRANTED }
            .count()

        if (failCount == 0) {
            move()
        } else {
            startHomeOrLoginActivity()
        }
    }

    /**
     * Shared by the enterprise 3-second timer and the ad countdown. Each new timer replaces the
     * old one, and navigation or destruction disposes it.
     */
    private var disposable: Disposable? = null

    override fun onDestroy() {
        disposable?.dispose()
        disposable = null
        // Saved on every destroy, whichever path closed the screen.
        AppUtils.saveLastVersionCode()
        super.onDestroy()
    }

    private fun adDispose() {
        // Disposing first keeps a repeated call from leaving two countdowns running.
        disposable?.dispose()
        var startTime = 5
        // The first tick fires at 0 seconds. The label shows 5, 4, 3, 2, 1, and on the sixth tick,
        // at about 5 seconds, it shows 0 and navigates.
        disposable =
            Observable.interval(0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe { _ ->
                    findViewById<TextView>(R.id.tvSkip).text = "$startTime 跳过"
                    // Guards against a tick delivered after disposal, since navigation disposes
                    // this same subscription.
                    if (disposable?.isDisposed == true) return@subscribe
                    if (startTime == 0) {
                        startHomeOrLoginActivity()
                        return@subscribe
                    }
                    startTime--
                }
    }

    private fun migration() {
    }

    private fun migrationFeelCircle() {

    }
}
