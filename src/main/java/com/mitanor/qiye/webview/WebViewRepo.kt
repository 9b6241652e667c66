/*
 * Fetches the cookie for an H5 app and domain through CommonApi on the view model's coroutine
 * scope and hands the response's data to the caller's LiveData.
 */
package com.mitanor.qiye.webview

import androidx.lifecycle.MutableLiveData
import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.qiye.api.CommonApi
import com.mitanor.shukehttp.retrofit.RetrofitManager
import kotlinx.coroutines.CoroutineScope

class WebViewRepo(viewModelScope: CoroutineScope, errorLiveData: MutableLiveData<ApiException>) : BaseRepo(viewModelScope, errorLiveData) {

    fun getCookie(h5AppId: String, h5DomainId: String, cookieResult: MutableLiveData<Any>) {
        launch({
            RetrofitManager.getApiService(CommonApi::class.java).getCookie(h5AppId, h5DomainId).data
        }, {
            // Setting value directly is only allowed on the main thread, so this callback must run
            // there.
            cookieResult.value = it
        })
    }

}
