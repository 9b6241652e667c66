/*
 * Wraps two ApiService requests, book list details and list unlock state, and relays each
 * BaseHttpCallback outcome to an optional HttpCallListener. On success the response object is
 * passed through unchanged; on error the code and message are passed on. With a null listener the
 * request still runs, but its result is dropped.
 */
package com.mitanor.qiye.repository

import android.app.Activity

import com.mitanor.qiye.interfaces.HttpCallListener
import com.mitanor.shukehttp.ApiService
import com.mitanor.shukehttp.bean.BookListDetailsInfo
import com.mitanor.shukehttp.bean.CheckListUnlock
import com.mitanor.shukehttp.callback.BaseHttpCallback

object BookListRepository {

    /**
     * 获取书单详情
     */
    fun bookList(
        context: Activity,
        lisId: Int,
        fromHome: Boolean,
        listener: HttpCallListener<BookListDetailsInfo>?
    ) {
        // lisId and fromHome go straight to ApiService; nothing here validates them.
        ApiService.bookList(context, lisId, fromHome, object : BaseHttpCallback<BookListDetailsInfo>() {
            override fun onSuccess(contentShareBean: BookListDetailsInfo) {
                listener?.onHttpCallSuccess(contentShareBean)
            }

            override fun onError(errorCode: Int, errorMsg: String) {
                listener?.onHttpCallFailed(errorCode, errorMsg)
                    ?: listener?.onHttpCallFailed(errorCode, "网络异常")
            }
        })
    }
	
	/**
     * 获取书单的解锁状态
     */
    fun checkListUnlock(
        context: Any,
        keyId: Int,
        type: Int,
        listener: HttpCallListener<CheckListUnlock>?
    ) {
        // Takes any context object, unlike bookList, which needs an Activity; the object is handed
        // to ApiService unchanged.
        ApiService.checkListUnlock(context, keyId, type, object : BaseHttpCallback<CheckListUnlock>() {
            override fun onSuccess(contentShareBean: CheckListUnlock) {
                listener?.onHttpCallSuccess(contentShareBean)
            }

            override fun onError(errorCode: Int, errorMsg: String) {
                listener?.onHttpCallFailed(errorCode, errorMsg)
                    ?: listener?.onHttpCallFailed(errorCode, "网络异常")
            }
        })
    }
}
