/*
 * Shows an html fragment in a web view and turns taps on its images into the image pager. get
 * stores the html, id, type, flag and share type as arguments under the same keys as the @CyParam
 * fields. initView wraps the html with wrapContentHtml and loads it, with the bridge registered
 * under JS_NAME. The wrapper's script posts TYPE_IMG_CLICK with the tapped image's src,
 * getParamRes opens the pager on that image, and onDestroyView tears the web view down.
 */
package com.mitanor.qiye.webview

import android.os.Bundle
import com.mitanor.base.mvvm.BaseVmFragment
import com.mitanor.cyannotation.CyParam
import com.mitanor.qiye.R
import com.mitanor.qiye.common.activity.ImagePagerActivity
import com.mitanor.qiye.webview.bean.JSParamRes
import com.mitanor.qiye.webview.bean.JSParamType
import com.mitanor.qiye.webview.bean.JSReq
import com.mitanor.shukehttp.vm.share.PreviewBean
import com.tencent.smtt.sdk.WebView

/**
 * 详情页的富文本介绍（书籍、专辑）：展示html片段，点击其中的图片时进入大图浏览，
 * 大图可按内容分享。
 */
class WebViewFragment : BaseVmFragment(), JSCallback {

    @CyParam
    private val html: String = ""

    /** 书籍或专辑id */
    @CyParam
    private var keyId: Int = 0

    /** 内容类型：1 书籍，4 专辑 */
    @CyParam
    private var type: Int = 0

    /** true 为书籍 */
    @CyParam
    private var isBook: Boolean = false

    /** 分享类型(Constants.SHARE_TYPE_*) */
    @CyParam
    private var shareType: Int = 0

    /**
     * Set in initView and cleared in onDestroyView, so it is null whenever there is no view.
     */
    private var web: WebView? = null

    override fun getLayoutId(): Int = R.layout.fragment_web_view

    override fun initViewModel() {
    }

    override fun initView() {
        super.initView()
        web = requireView().findViewById<WebView>(R.id.webContent).apply {
            settings.javaScriptEnabled = true
            // Registered before the html loads, so the wrapper's click script finds the bridge
            // object.
            addJavascriptInterface(AgentJSInterface(requireContext(), this, this@WebViewFragment), JS_NAME)
            loadDataWithBaseURL(null, wrapContentHtml(html), "text/html", "utf-8", null)
        }
    }

    override fun initListener() {
    }

    override fun observe() {
    }

    override fun loadData() {
    }

    /**
     * Only image clicks come from the detail html: they open the image pager on that image, shared
     * as this book or pack.
     */
    override fun getParamRes(param: JSParamRes?) {
        // A null message or missing eventContent is dropped. Both image event types are accepted,
        // with imgUrl preferred over imageUrl.
        val detail = param?.eventContent ?: return
        if (param.eventType == JSParamType.TYPE_IMG_CLICK || param.eventType == JSParamType.TYPE_SHOW_IMG) {
            val url = detail.imgUrl.ifEmpty { detail.imageUrl }
            if (url.isEmpty()) return
            // A one-image list opened at index 0, with a PreviewBean carrying this fragment's
            // shareType and keyId.
            ImagePagerActivity.startImagePager(
                requireContext(),
                listOf(url),
                0,
                null,
                PreviewBean().apply {
                    shareType = this@WebViewFragment.shareType
                    keyId = this@WebViewFragment.keyId
                }
            )
        }
    }

    override fun getParamReq(param: JSReq?, data: String) {
    }

    override fun onDestroyView() {
        // After teardown the field is cleared, so the fragment holds no web view once its view is
        // gone.
        web?.run {
            stopLoading()
            removeAllViews()
            destroy()
        }
        web = null
        super.onDestroyView()
    }

    companion object {
        fun get(html: String, id: Int, type: Int, flag: Boolean, shareType: Int): WebViewFragment {
            val fragment = WebViewFragment()
            fragment.arguments = Bundle().apply {
                putString("html", html)
                putInt("keyId", id)
                putInt("type", type)
                putBoolean("isBook", flag)
                putInt("shareType", shareType)
            }
            return fragment
        }
    }
}

/** Name of the JavaScript bridge object in the app's web pages (window.webview). */
internal const val JS_NAME = "webview"

/**
 * Wraps an html fragment from the backend into a page that fits the screen: images are scaled to
 * the width, and a tap on an image is reported to the bridge as a TYPE_IMG_CLICK event.
 */
internal fun wrapContentHtml(body: String): String {
    // The listener sits on document, so a tap on any img in the body is caught, and it sends only
    // when the bridge object exists. A tap on an image sends {eventType: TYPE_IMG_CLICK,
    // eventContent: {imgUrl: the image's resolved src}} through getJsParams.
    return """<!DOCTYPE html><html><head><meta charset="utf-8">
<meta name="viewport" content="width=device-width,initial-scale=1,maximum-scale=1,user-scalable=no">
<style>body{margin:12px;word-wrap:break-word;color:#333;font-size:15px;line-height:1.6}img{max-width:100%;height:auto}</style>
</head><body>$body
<script>
document.addEventListener('click',function(e){var t=e.target;if(t&&t.tagName==='IMG'&&window.$JS_NAME){
window.$JS_NAME.getJsParams(JSON.stringify({eventType:${JSParamType.TYPE_IMG_CLICK},eventContent:{imgUrl:t.src}}));}});
</script></body></html>"""
}
