/*
 * Splash-screen view model that hands ad and splash requests to a lazily built CommonRepo bound to
 * its own coroutine scope and errorLiveData, with ad results posted to adInfo.
 */
package com.mitanor.qiye.splash

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.qiye.api.CommonRepo
import com.mitanor.shukehttp.bean.AdBean

class SplashVM : BaseViewModel() {

    private val commonRepo: CommonRepo by lazy {
        CommonRepo(viewModelScope, errorLiveData)
    }

    val adInfo = MutableLiveData<AdBean>()

    fun loadAdInfo() {
        commonRepo.getAdInfo(adInfo)
    }

    fun getSplashInfo() {
        commonRepo.getSplashInfo()
    }


}
