/*
 * A bridge object that page JavaScript calls to hand JSON to the app, and that the app uses to
 * call back into the page. Incoming calls are parsed and forwarded to the optional JSCallback
 * through the main-thread Handler. Outgoing data is serialised to JSON and run on the WebView as a
 * javascript: URL.
 */
package com.mitanor.qiye.webview

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import com.mitanor.base.utils.JsonUtil
import com.mitanor.base.utils.log
import com.mitanor.base.utils.logger.Logger
import com.mitanor.qiye.webview.bean.JSParamRes
import com.mitanor.qiye.webview.bean.JSReq
import com.mitanor.qiye.webview.client.AssetFileUtil
import com.tencent.smtt.sdk.WebView

open class AgentJSInterface(
    private val context: Context,
    private val webView: WebView?,
    private val callback: JSCallback? = null
) {

    protected val deliver by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Called from JavaScript; the callback is invoked on the main thread.
     */
    @JavascriptInterface
    fun getJsParams(msg: String) {
        // A parse failure is reported to the callback as a null param instead of being thrown back
        // into JavaScript.
        deliver.post {
            try {
                this@AgentJSInterface.log(msg)
                callback?.getParamRes(JsonUtil.fromJson(msg, JSParamRes::class.java))
            } catch (e: java.lang.Exception) {
                callback?.getParamRes(null)
            }
        }
    }

    @JavascriptInterface
    fun JsResponse(data: String, srcData: String) {
        // Only srcData is parsed. data is passed through unchanged, even when parsing fails.
        deliver.post {
            try {
                callback?.getParamReq(JsonUtil.fromJson(srcData, JSReq::class.java), data)
            } catch (e: java.lang.Exception) {
                callback?.getParamReq(null, data)
            }
        }
    }

    fun callJs(param: Any) {
        val json = JsonUtil.toJson(param)
        Logger.e("callJs", json)
        // Escape for a single-quoted JavaScript string literal
        val escaped = json.replace("\\", "\\\\").replace("'", "\\'")
        // The page must define a global getAndroidParams function that receives the JSON as one
        // string argument.
        webView?.loadUrl("javascript:getAndroidParams('" + escaped + "')")
    }

    fun loadLocalJS(assetsPath: String) {
        val jsString = AssetFileUtil.assetFile2Str(context, assetsPath)
        // The asset's text is run as it stands. When webView is null, both this method and callJs
        // do nothing.
        webView?.loadUrl("javascript:$jsString")
    }
}
