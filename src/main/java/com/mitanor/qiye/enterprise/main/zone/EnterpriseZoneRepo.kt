/*
 * Fetches the zone message from the enterprise API through BaseRepo's launch and hands the result
 * to a LiveData that the caller supplies. The first lambda makes the request and returns its data
 * field. The second lambda receives that data.
 */
package com.mitanor.qiye.enterprise.main.zone

import androidx.lifecycle.MutableLiveData

import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.qiye.enterprise.api.EnterpriseApi
import com.mitanor.qiye.enterprise.main.zone.bean.EnterpriseZoneMessageBean
import com.mitanor.shukehttp.retrofit.RetrofitManager

import kotlinx.coroutines.CoroutineScope

class EnterpriseZoneRepo(coroutineScope: CoroutineScope, errorLiveData: MutableLiveData<ApiException>) :
    BaseRepo(coroutineScope, errorLiveData) {

    fun getNewMsg(msgLiveData: MutableLiveData<EnterpriseZoneMessageBean>) {
        launch({
            RetrofitManager.getApiService(EnterpriseApi::class.java).getZoneMessage().data
        }, {
            // postValue can be called from any thread; if several values are posted before the
            // main thread runs, observers see only the latest.
            msgLiveData.postValue(it)
        })
    }
}
