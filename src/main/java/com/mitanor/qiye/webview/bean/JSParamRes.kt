/*
 * Wraps a JS callback; eventType stays -1 until a type is assigned.
 */
package com.mitanor.qiye.webview.bean

/**
 * JS回调参数的实体类
 */
class JSParamRes {
    var eventType = -1
    var eventContent: JSParamDetail? = null
}
