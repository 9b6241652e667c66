/*
 * Shows one web page in a plain WebView, with the address taken from the url extra. initView turns
 * on JavaScript and DOM storage, keeps navigation inside the WebView, and wires the progress bar
 * and title bar to the page. loadData starts the load, back steps through the page history before
 * leaving, and onDestroy stops and destroys the WebView.
 */
package com.mitanor.qiye.webview

import android.text.TextUtils
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.mitanor.base.utils.UIUtils
import com.mitanor.base.widget.CustomActionBar
import com.mitanor.qiye.R
import com.mitanor.shukebase.ThemeBaseActivity

/**
 * 服务协议、隐私政策等静态网页（Intent参数 "url"）。使用系统WebView，不依赖X5内核和隐私同意后的初始化，
 * 因此在同意隐私政策之前也能打开；标题取网页标题。
 */
class OrgWebViewActivity : ThemeBaseActivity() {

    /**
     * Resolved on first access and kept after that.
     */
    private val web: WebView by lazy { findViewById<WebView>(R.id.orgWeb) }

    override fun getLayoutId(): Int = R.layout.activity_org_web_view

    /** Opened from the privacy dialog, before the user has agreed: no statistics or push start. */
    override fun ignoreInit(): Boolean = true

    override fun initView() {
        findViewById<CustomActionBar>(R.id.orgTitlebar).setRightVisible(View.GONE)
        web.settings.javaScriptEnabled = true
        web.settings.domStorageEnabled = true
        // A plain WebViewClient keeps link navigation inside this WebView.
        web.webViewClient = WebViewClient()
        web.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                val pb = findViewById<ProgressBar>(R.id.pbOrgWeb)
                pb.progress = newProgress
                // Hidden once loading reaches the bar's max, and shown again while a new page
                // loads.
                pb.visibility = if (newProgress >= pb.max) View.INVISIBLE else View.VISIBLE
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // A page with no title sets an empty title.
                findViewById<CustomActionBar>(R.id.orgTitlebar).setTitle(title ?: "")
            }
        }
    }

    override fun initListener() {
        findViewById<CustomActionBar>(R.id.orgTitlebar).setOnBackClick(View.OnClickListener { onBackPressed() })
    }

    override fun observe() {
    }

    override fun loadData() {
        val url = intent.getStringExtra("url")
        if (TextUtils.isEmpty(url)) {
            UIUtils.showToast("页面地址异常")
            return
        }
        // Not null here, because isEmpty already rejected null.
        web.loadUrl(url!!)
    }

    override fun onBackPressed() {
        // Back walks the page history first; the activity closes only when there is none left.
        if (web.canGoBack()) {
            web.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // Stops any load still running before the WebView is released.
        web.run {
            stopLoading()
            destroy()
        }
        super.onDestroy()
    }
}
