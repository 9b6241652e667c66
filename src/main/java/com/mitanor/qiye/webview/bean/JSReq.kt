/*
 * Wraps an incoming JS event; eventType defaults to 0, not -1.
 */
package com.mitanor.qiye.webview.bean

/**
 * JS事件实体类
 */
class JSReq {
    var eventType = 0
    var eventContent: JSParamDetail? = null
}
