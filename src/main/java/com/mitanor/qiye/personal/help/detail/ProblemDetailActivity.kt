/*
 * Loads the url extra into an X5 WebView and keeps three views in step with it: the loading view
 * until the page finishes or fails, the progress bar while loading, and the title bar with the
 * page's title. loadData serves as both the first load and the retry from the loading view's error
 * panel. onDestroy stops and destroys the WebView before the base class runs.
 */
package com.mitanor.qiye.personal.help.detail

import android.text.TextUtils
import android.view.View
import com.mitanor.cyannotation.CyParam
import com.mitanor.qiye.R
import com.mitanor.shukebase.ThemeBaseActivity
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.view.LoadingView
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import kotlinx.android.synthetic.main.activity_problem_detail.*

/**
 *@des: 帮助中心问题详情，展示问题列表中文章的网页 (articleUrl)
 */
class ProblemDetailActivity : ThemeBaseActivity() {

    // Filled from the "url" extra of IntentUtil.go2ProblemDetail.
    @CyParam
    var url: String = ""

    // Set when the main frame fails, so onPageFinished does not hide the error panel again.
    private var loadFailed = false

    override fun getLayoutId(): Int = R.layout.activity_problem_detail

    override fun observe() {
    }

    override fun initView() {
        webView.settings.javaScriptEnabled = true
        webView.settings.setDomStorageEnabled(true)
        webView.webViewClient = object : WebViewClient() {
            // Links inside the article stay in this page.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url)
                return true
            }

            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                if (!loadFailed) {
                    lvLoading.dismiss()
                    webView.visibility = View.VISIBLE
                }
            }

            // Any call to this error callback marks the load as failed, hides the WebView and
            // shows the network-error panel, whose reload action runs loadData.
            override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                loadFailed = true
                webView.visibility = View.INVISIBLE
                lvLoading.showInternetError()
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                pb.progress = newProgress
                // The bar hides once progress reaches its max and shows again as soon as a new
                // load reports less. With a max of 100, a progress of 100 hides it.
                pb.visibility = if (newProgress >= pb.max) View.GONE else View.VISIBLE
            }

            // The article's own title heads the page; an empty one keeps the default title.
            override fun onReceivedTitle(view: WebView, title: String?) {
                super.onReceivedTitle(view, title)
                // A title that appears inside the url, such as the address itself, is not shown
                // either.
                if (!TextUtils.isEmpty(title) && !url.contains(title!!)) {
                    tvTitle.text = title
                }
            }
        }
    }

    override fun initListener() {
        ivBack.clickNoRepeat {
            onBackPressed()
        }
        lvLoading.setReloadListener {
            loadData()
        }
    }

    override fun loadData() {
        // An empty url shows the empty panel and starts no load, so neither the page nor the
        // progress bar ever appears.
        if (TextUtils.isEmpty(url)) {
            webView.visibility = View.INVISIBLE
            lvLoading.showEmpty(LoadingView.LoadType.BOOKLIST_TAKE_OFF)
            return
        }
        // Reset before every load, so a retry after a failure can show the page again once it
        // finishes.
        loadFailed = false
        lvLoading.loading()
        webView.loadUrl(url)
    }

    // Back walks the article's history first, then closes the page.
    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        webView.stopLoading()
        webView.destroy()
        super.onDestroy()
    }
}
