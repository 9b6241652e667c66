/*
 * Holds one event from a web page. An unset eventType stays -1, so it matches neither the refresh
 * constant nor the pay constant.
 */
package com.mitanor.qiye.bean

class JSMessageRequest {

    //前端H5页面交互事件类型(【1】刷新 【2】支付)
    var eventType:Int = CALL_JS_EVENT_TYPE_DEFAULT
    //前端传递的参数
    var eventContent:EventContent? = null

    companion object {
        const val  CALL_JS_EVENT_TYPE_DEFAULT = -1
        const val  CALL_JS_EVENT_TYPE_REFRESH = 1
        const val  CALL_JS_EVENT_TYPE_PAY = 2
    }
}
