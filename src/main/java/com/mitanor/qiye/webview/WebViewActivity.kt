/*
 * Hosts an in-app X5 web page and links it to the app. initView reads the Intent extras into the
 * title bar and sets up the web view, and loadData opens the url. AgentJSInterface reports the
 * page's calls through getParamRes and getParamReq, which both lead into handleEvent. handleEvent
 * dispatches to the share, pay, route, auth and save helpers, and pay and auth results go back to
 * the page through jsInterface.callJs. cooperatorUrl holds a partner page between route and the
 * cookie observer, and payVm is created on the first payment.
 */
package com.mitanor.qiye.webview

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import com.mitanor.base.utils.UIUtils
import com.mitanor.base.utils.logger.Logger
import com.mitanor.base.widget.CustomActionBar
import com.mitanor.qiye.R
import com.mitanor.qiye.common.activity.ImagePagerActivity
import com.mitanor.qiye.ui.mvvm.PayVM
import com.mitanor.qiye.ui.popupwinwows.ShareBottomDialog
import com.mitanor.qiye.ui.popupwinwows.bean.BeanShare
import com.mitanor.qiye.ui.popupwinwows.bean.ShareStaticsData
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.qiye.webview.auth.AuthDialogFragment
import com.mitanor.qiye.webview.bean.JSParamDetail
import com.mitanor.qiye.webview.bean.JSParamRes
import com.mitanor.qiye.webview.bean.JSParamType
import com.mitanor.qiye.webview.bean.JSReq
import com.mitanor.shukebase.ThemeBaseActivity
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukehttp.bean.AdSiteModel
import com.mitanor.shukehttp.bean.ShareInfo
import com.mitanor.shukehttp.config.NetWorkConfig
import com.mitanor.shukehttp.vm.share.ShareInfoVM
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 通用内嵌网页。Intent参数："url" 页面地址，"title" 标题（为空时取网页标题），"hideBar" 隐藏标题栏，
 * "adModel" 来自广告位时的广告信息。网页通过 window.webview 调用App：展示图片、分享按钮和标题、分享、
 * 支付、跳转App页面、授权、保存图片并打开微信、关闭页面、刷新。
 */
open class WebViewActivity : ThemeBaseActivity(), JSCallback {

    /** The page's web view (X5). */
    protected val web: WebView by lazy { findViewById<WebView>(R.id.web) }

    /**
     * Filled from the Intent in initView; when it stays empty, loadData shows a toast and loads
     * nothing.
     */
    protected var url: String = ""
    /**
     * The Intent title, or else the ad's title; while it stays empty, onReceivedTitle shows the
     * page's own title, and a TYPE_SHOW_TITLE event replaces it.
     */
    protected var title: String = ""
    protected var hideBar: Boolean = false
    /**
     * Null when the extra is missing or is not an AdSiteModel, because of the safe cast in
     * initView.
     */
    protected var adModel: AdSiteModel? = null

    private lateinit var webVm: WebViewVM
    private lateinit var shareInfoVm: ShareInfoVM
    /**
     * Created on the first pay request, so its three observers are registered only once.
     */
    private var payVm: PayVM? = null
    /**
     * Partner page waiting for its session; route sets it, and the cookieResult observer loads it
     * and then clears it.
     */
    private var cooperatorUrl: String? = null
    /**
     * Built on first use; initWeb registers it with the web view, and pay and auth hand their
     * results to its callJs.
     */
    private val jsInterface by lazy { AgentJSInterface(this, web, this) }
    /**
     * Carries the result of the background image save back to the main thread; onDestroy clears
     * its queue.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun getLayoutId(): Int = R.layout.activity_web_view

    override fun initViewModel() {
        webVm = getActivityViewModel(WebViewVM::class.java)
        shareInfoVm = getActivityViewModel(ShareInfoVM::class.java)
    }

    override fun initView() {
        url = intent.getStringExtra("url") ?: ""
        title = intent.getStringExtra("title") ?: ""
        hideBar = intent.getBooleanExtra("hideBar", false)
        adModel = intent.getSerializableExtra("adModel") as? AdSiteModel
        // Example: with no title extra and an ad titled X, the bar shows X; with neither, title
        // stays empty and the page title is used.
        if (TextUtils.isEmpty(title)) {
            title = adModel?.title ?: ""
        }
        titleBar().apply {
            visibility = if (hideBar) View.GONE else View.VISIBLE
            setTitle(title)
            // The right share icon stays hidden until the page turns it on with
            // TYPE_SHOW_SHARE_BUTTON.
            setRightVisible(View.GONE)
        }
        initWeb()
    }

    /**
     * Looked up on each call rather than cached.
     */
    protected fun titleBar(): CustomActionBar = findViewById(R.id.titlebar)

    private fun initWeb() {
        web.settings.apply {
            // The page bridge needs JavaScript; wide viewport together with overview mode fits the
            // page to the screen width.
            javaScriptEnabled = true
            domStorageEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
        }
        // Pages reach the app through the object registered under JS_NAME.
        web.addJavascriptInterface(jsInterface, JS_NAME)
        web.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, target: String?): Boolean {
                // Returning false lets the web view itself load http, https and null targets; for
                // example, tel:123 goes to the system instead.
                if (target == null || target.startsWith("http://") || target.startsWith("https://")) {
                    return false
                }
                // Other schemes (tel:, weixin:, app links) go to the apps that handle them.
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(target)))
                } catch (e: Exception) {
                    Logger.e("WebViewActivity", "no app for $target")
                }
                // Returns true even when no app took the Intent, so the web view never tries to
                // load the non-web target itself.
                return true
            }
        }
        web.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                val pb = findViewById<ProgressBar>(R.id.pbWeb)
                pb.progress = newProgress
                // ProgressBar max defaults to 100, the same range the client reports; so 60 shows
                // the bar and 100 hides it.
                pb.visibility = if (newProgress >= pb.max) View.INVISIBLE else View.VISIBLE
            }

            override fun onReceivedTitle(view: WebView?, pageTitle: String?) {
                super.onReceivedTitle(view, pageTitle)
                // Only while no title came from the Intent, the ad or the page event; the page
                // title is shown but not stored, so share still falls back to web.title.
                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(pageTitle)) {
                    titleBar().setTitle(pageTitle)
                }
            }
        }
    }

    override fun initListener() {
        // Routed through onBackPressed, so the bar's back button steps through web history first.
        titleBar().setOnBackClick(View.OnClickListener { onBackPressed() })
    }

    override fun observe() {
        // The cookie request only establishes the partner session; the page is opened afterwards.
        webVm.cookieResult.observe(this) {
            cooperatorUrl?.let { target -> web.loadUrl(target) }
            // After clearing, a later cookieResult emission loads nothing.
            cooperatorUrl = null
        }
        webVm.errorLiveData.observe(this) {
            it?.let { e -> UIUtils.showToast(e.errorMessage) }
        }
        // Server share info asked for by share() opens the sheet, this time with a description and
        // the ShareInfo.
        shareInfoVm.shareInfo.observe(this) { showShare(it) }
    }

    override fun loadData() {
        if (TextUtils.isEmpty(url)) {
            UIUtils.showToast("页面地址异常")
            return
        }
        // The login token goes only to the app's own H5 host; an ad or other outside page gets none.
        if (Uri.parse(url).host == Uri.parse(NetWorkConfig.getInstance().netEnvironment.getH5BaseUrl()).host) {
            // loadUrl with a map sends token as an extra request header on this first load only.
            web.loadUrl(url, mapOf("token" to AppInfoUtil.takeToken()))
        } else {
            web.loadUrl(url)
        }
    }

    override fun getParamRes(param: JSParamRes?) {
        if (param == null) {
            return
        }
        // A null message from the page is ignored.
        handleEvent(param.eventType, param.eventContent)
    }

    /** A reply from the page to a request of the app is handled like the same event. */
    override fun getParamReq(param: JSReq?, data: String) {
        // Logs the page's raw reply at error level before handling it.
        Logger.e("WebViewActivity", "JsResponse $data")
        if (param != null) {
            handleEvent(param.eventType, param.eventContent)
        }
    }

    protected open fun handleEvent(eventType: Int, detail: JSParamDetail?) {
        // Close and refresh need no detail, so they run before the detail check; every other event
        // is dropped when the detail is null.
        when (eventType) {
            JSParamType.TYPE_TO_CLOSE -> finish()
            JSParamType.TYPE_TO_REFRESH -> web.reload()
        }
        val content = detail ?: return
        when (eventType) {
            JSParamType.TYPE_SHOW_IMG, JSParamType.TYPE_IMG_CLICK -> {
                // imgUrl wins over imageUrl here; with both empty, no viewer opens.
                val img = content.imgUrl.ifEmpty { content.imageUrl }
                if (img.isNotEmpty()) {
                    ImagePagerActivity.startImagePager(this, listOf(img), 0, null, null)
                }
            }
            JSParamType.TYPE_SHOW_SHARE_BUTTON -> {
                // 1 shows the icon, which shares this same detail when tapped; any other value
                // hides it.
                if (content.shareBtnVisible == 1) {
                    titleBar().setRightIcon(R.drawable.q8_ic_share, "", View.OnClickListener { share(content) })
                    titleBar().setRightVisible(View.VISIBLE)
                } else {
                    titleBar().setRightVisible(View.GONE)
                }
            }
            JSParamType.TYPE_SHOW_TITLE -> {
                if (content.pageTitle.isNotEmpty()) {
                    // Storing the title stops onReceivedTitle from overriding it and makes share
                    // use it.
                    title = content.pageTitle
                    titleBar().setTitle(content.pageTitle)
                }
            }
            JSParamType.TYPE_TO_SHARE, JSParamType.TYPE_TO_SHARE_BY_TYPE -> share(content)
            JSParamType.TYPE_TO_PAY -> pay(content)
            JSParamType.TYPE_TO_ACTIVITY -> route(content)
            JSParamType.TYPE_TO_AUTH -> auth(content)
            JSParamType.TYPE_TO_SAVE_AND_OPEN_APP -> saveAndOpen(content)
        }
    }

    /**
     * Content with a share id is shared with the server's share info; otherwise the shared link
     * (or this page) is shared with the page title.
     */
    private fun share(content: JSParamDetail) {
        // Both ids must be positive; for example, shareId 5 with shareType 0 falls through to a
        // plain link share.
        if (content.shareId > 0 && content.shareType > 0) {
            shareInfoVm.getShareInfo(content.shareId, content.shareType)
            return
        }
        // The title falls back to the web view's current title, and the link to sharedUrl, then
        // the current page url, then the Intent url; imageUrl wins over imgUrl.
        showShare(
            this.title.ifEmpty { web.title ?: "" },
            content.sharedUrl.ifEmpty { web.url ?: url },
            content.imageUrl.ifEmpty { content.imgUrl },
            null, null
        )
    }

    private fun showShare(info: ShareInfo) {
        // The server's share info also supplies a description and the info object itself.
        showShare(info.title, info.url, info.image, info.contentDescription, info)
    }

    private fun showShare(shareTitle: String, link: String, icon: String, des: String?, info: ShareInfo?) {
        val beanShare = BeanShare()
        beanShare.title = shareTitle
        beanShare.des = des
        beanShare.linkUrl = link
        beanShare.linkIcon = icon
        // Three share targets are enabled, and both entries of toShareWxType are set to their link
        // kinds.
        beanShare.toShareEnable.add(BeanShare.SHARE_ENABLE_WX)
        beanShare.toShareEnable.add(BeanShare.SHARE_ENABLE_WX_CIRCLE)
        beanShare.toShareEnable.add(BeanShare.SHARE_ENABLE_DING)
        beanShare.toShareWxType[0] = BeanShare.TO_SHARE_WX_FOR_LINK
        beanShare.toShareWxType[1] = BeanShare.TO_SHARE_WX_CIRCLE_FOR_LINK
        // Statistics data built from the link, the title and the fixed string web_view.
        beanShare.shareStaticsData = ShareStaticsData(link, shareTitle, "web_view")
        beanShare.shareInfo = info
        ShareBottomDialog(beanShare).show(supportFragmentManager, "ShareBottomDialog")
    }

    /**
     * The page's purchase (membership, by its payment type) goes through PayVM; the result is
     * passed back to the page.
     */
    private fun pay(content: JSParamDetail) {
        // The first call gets the activity-scoped PayVM, gives it this activity and adds the
        // observers; later calls reuse payVm.
        val vm = payVm ?: getActivityViewModel(PayVM::class.java).also {
            it.setActivity(this)
            payVm = it
            // Both success streams pass their payResult to the page under eventType TYPE_TO_PAY,
            // while an error always reports false.
            it.payResult.observe(this) { result -> jsInterface.callJs(mapOf("eventType" to JSParamType.TYPE_TO_PAY, "payResult" to result.payResult)) }
            it.skPayResult.observe(this) { result -> jsInterface.callJs(mapOf("eventType" to JSParamType.TYPE_TO_PAY, "payResult" to result.payResult)) }
            it.payErrorResult.observe(this) { _ -> jsInterface.callJs(mapOf("eventType" to JSParamType.TYPE_TO_PAY, "payResult" to false)) }
        }
        // The page's paymentType is passed through unchanged.
        vm.payForMember(content.paymentType)
    }

    /**
     * A partner page first gets its session from the server, then opens; an app route opens the
     * app page it names.
     */
    private fun route(content: JSParamDetail) {
        val appId = content.h5AppId
        // A partner route without an h5AppId falls to the app-route branch; a missing h5DomainId
        // is sent as an empty string.
        if (content.eventRoute == JSParamDetail.ROUTE_TYPE_COOPERATOR && !appId.isNullOrEmpty()) {
            cooperatorUrl = content.redirectUrl
            webVm.getCookie(appId, content.h5DomainId ?: "")
        } else if (!content.redirectUrl.isNullOrEmpty()) {
            // The redirectUrl is passed together with actionId; when redirectUrl is empty, nothing
            // happens.
            IntentUtil.move2App(this, content.redirectUrl ?: "", content.actionId, content.redirectUrl)
        }
    }

    private fun auth(content: JSParamDetail) {
        val authUrl = content.redirectUrl
        // Without an authorization url no dialog opens.
        if (authUrl.isNullOrEmpty()) {
            return
        }
        AuthDialogFragment().apply {
            arguments = android.os.Bundle().apply { putString("authorizationUrl", authUrl) }
            // The flag goes back to the page, and a flag of 1 also reloads the page.
            authResult { flag ->
                jsInterface.callJs(mapOf("eventType" to JSParamType.TYPE_TO_AUTH, "authFlag" to flag))
                if (flag == 1) web.reload()
            }
        }.show(supportFragmentManager, "AuthDialogFragment")
    }

    /**
     * Saves the page's image to the gallery, then opens WeChat when the page asks for it.
     */
    private fun saveAndOpen(content: JSParamDetail) {
        // Unlike handleEvent's image case, imageUrl comes first and imgUrl is the fallback.
        val img = content.imageUrl.ifEmpty { content.imgUrl }
        if (img.isEmpty()) {
            return
        }
        // execute() blocks, so the download and the decoding run on a plain thread, and only the
        // result is posted to the main thread.
        Thread {
            val saved = try {
                httpClient.newCall(Request.Builder().url(img).build()).execute().use { response ->
                    val bytes = response.body?.bytes()
                    val bitmap = bytes?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
                    // saved is true only when the body decodes to a bitmap and insertImage returns
                    // a uri; use() closes the response either way.
                    bitmap != null && MediaStore.Images.Media.insertImage(
                        contentResolver, bitmap, "qiye_" + System.currentTimeMillis(), null
                    ) != null
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Any network or decoding exception counts as a failed save, which shows the
                // failure toast.
                false
            }
            mainHandler.post {
                // The UI is skipped if the activity is finishing; onDestroy also drops posts that
                // have not run yet.
                if (isFinishing) return@post
                UIUtils.showToast(if (saved) "图片已保存到相册" else "图片保存失败")
                // The app opens only after a successful save with openApp equal to 1; a null
                // launch Intent means the package is missing.
                if (saved && content.openApp == 1) {
                    val launch = packageManager.getLaunchIntentForPackage("com.tencent.mm")
                    if (launch != null) {
                        startActivity(launch)
                    } else {
                        UIUtils.showToast("你当前还没有安装微信哦")
                    }
                }
            }
        }.start()
    }

    override fun onBackPressed() {
        // Steps back through web history before closing the activity.
        if (web.canGoBack()) {
            web.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        web.onResume()
    }

    override fun onPause() {
        // The web view is paused before super, mirroring onResume, where it resumes after super.
        web.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        // Queued posts are removed first, then the web view is stopped, emptied and destroyed
        // before super.
        mainHandler.removeCallbacksAndMessages(null)
        web.run {
            stopLoading()
            removeAllViews()
            destroy()
        }
        super.onDestroy()
    }

    companion object {
        /**
         * One OkHttpClient is shared by every instance and created at the first image save.
         */
        private val httpClient by lazy { OkHttpClient() }
    }
}
