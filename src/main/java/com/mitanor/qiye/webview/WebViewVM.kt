/*
 * Exposes cookie fetching to the UI: getCookie forwards the ids to a lazily built WebViewRepo, and
 * observers read the outcome from cookieResult.
 */
package com.mitanor.qiye.webview

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitanor.base.mvvm.BaseViewModel

class WebViewVM : BaseViewModel() {

    private val repo by lazy{ WebViewRepo(viewModelScope, errorLiveData) }

    val cookieResult = MutableLiveData<Any>()

    fun getCookie(h5AppId: String, h5DomainId: String) {
        repo.getCookie(h5AppId, h5DomainId, cookieResult)
    }

}
