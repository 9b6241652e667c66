/*
 * Receives what AgentJSInterface parses from JavaScript calls, with null standing for a payload
 * that could not be parsed.
 */
package com.mitanor.qiye.webview

import com.mitanor.qiye.webview.bean.JSParamRes
import com.mitanor.qiye.webview.bean.JSReq

interface JSCallback {
    fun getParamRes(param: JSParamRes?)
    fun getParamReq(param: JSReq?, data: String)
}
