/*
 * Shows a dialog at full scale both ways that loads an authorization page in a Tencent WebView and
 * sends the user's token as a request header. The page answers through a JavaScript bridge:
 * invokeApp parses its JSON into AuthResult and hands the flag to the callback set with
 * authResult, then closes the dialog. A progress bar tracks loading, and the WebView follows the
 * fragment's pause, resume and destroy.
 */
package com.mitanor.qiye.webview.auth

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.webkit.JavascriptInterface
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import com.mitanor.base.mvvm.BaseDialogFragmentKT
import com.mitanor.base.utils.JsonUtil
import com.mitanor.qiye.R
import com.mitanor.qiye.webview.AgentJSInterface
import com.mitanor.qiye.webview.bean.AuthResult
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukeui.utils.clickNoRepeat
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import java.util.HashMap

class AuthDialogFragment : BaseDialogFragmentKT() {
    /**
     * Null when the fragment was created without this argument.
     */
    private val authorizationUrl by lazy { arguments?.getString("authorizationUrl") }
    /**
     * Runs only on first use, after construction, so the client fields declared further down are
     * already set.
     */
    private val webView by lazy {
        WebView(requireContext()).apply {
            webViewClient = this@AuthDialogFragment.webViewClient
            webChromeClient = this@AuthDialogFragment.webChromeClient
            settings.javaScriptEnabled = true
        }
    }
    private val jsBridget by lazy { AuthJSInterface(requireContext()) }
    /**
     * authResult must be called before the page calls invokeApp, or reading this throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var result: (Int) -> Unit

    fun authResult(result: (Int) -> Unit) {
        this.result = result
    }

    private inner class AuthJSInterface(context: Context) :
        AgentJSInterface(context, webView) {

        @JavascriptInterface
        fun invokeApp(value: String) {
            val result = JsonUtil.fromJson(value, AuthResult::class.java)
            deliver.post {
                this@AuthDialogFragment.result(result.authFlag)
                dismiss()
            }
        }
    }

    override fun initView() {
        initWeb()
    }

    private fun initWeb() {
        // Page scripts reach the bridge as the global object "webview", e.g.
        // webview.invokeApp(json).
        webView.addJavascriptInterface(jsBridget, "webview")
        // -1 for both sizes is MATCH_PARENT, so the WebView fills the fl container.
        requireView().findViewById<FrameLayout>(R.id.fl).addView(
            webView, FrameLayout.LayoutParams(-1, -1)
        )
    }

    private val webViewClient = object : WebViewClient() {

    }

    private val webChromeClient = object : WebChromeClient() {

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            requireView().findViewById<ProgressBar>(R.id.pb)?.progress = newProgress
            // With a max of 100, progress 100 hides the bar and 60 shows it again.
            requireView().findViewById<ProgressBar>(R.id.pb)?.visibility =
                if (newProgress == requireView().findViewById<ProgressBar>(R.id.pb).max) View.INVISIBLE else View.VISIBLE
        }

    }


    override fun initData(bundle: Bundle?) {
        val map = HashMap<String, String>()
        // The token goes only on this first request, as an HTTP header named token.
        map["token"] = AppInfoUtil.takeToken()
        webView.loadUrl(authorizationUrl, map)
    }

    override fun loadData() {
    }

    override fun initListener() {
        requireView().findViewById<ImageView>(R.id.ivClose).clickNoRepeat {
            dismiss()
        }
    }

    override fun stopLoadData() {
    }

    override fun onPause() {
        webView.run {
            // Paused and resumed together with the fragment, so the page stops its work while
            // hidden.
            onPause()
        }
        super.onPause()
    }

    override fun onResume() {
        webView.run {
            onResume()
        }
        super.onResume()
    }

    override fun onDestroy() {
        // 先从父布局移除，再销毁
        webView.run {
            if (parent is ViewGroup) (parent as ViewGroup).removeView(this)
            stopLoading()
            settings.javaScriptEnabled = false
            clearHistory()
            removeAllViews()
            destroy()
        }
        super.onDestroy()
    }

    override fun getSizeHScale(): Float {
        return 1f
    }

    override fun getSizeVScale(): Float {
        return 1f
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_author
    }


}
