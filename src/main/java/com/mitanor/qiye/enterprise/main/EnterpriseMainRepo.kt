/*
 * Fetches main-screen data through EnterpriseApi and hands each result to a LiveData supplied by
 * the caller. Each method passes launch a request block, and the second lambda receives that
 * block's result as it. That lambda posts the value with postValue, which LiveData allows from any
 * thread.
 */
package com.mitanor.qiye.enterprise.main

import androidx.lifecycle.MutableLiveData

import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.qiye.common.bean.MainMessageBean
import com.mitanor.qiye.enterprise.api.EnterpriseApi
import com.mitanor.shukebase.db.helper.FeelCircleHelper
import com.mitanor.shukehttp.retrofit.RetrofitManager

import kotlinx.coroutines.CoroutineScope

class EnterpriseMainRepo(coroutineScope: CoroutineScope, errorLiveData: MutableLiveData<ApiException>) : BaseRepo(coroutineScope, errorLiveData) {

    fun getNewMessage(msgLiveData: MutableLiveData<MainMessageBean>) {
        val feelCircle = FeelCircleHelper.getInstance().feelCircle
        // If the helper holds no feel circle, 0 is sent as the id.
        val commentId = feelCircle?.feelCircleId ?: 0

        launch({
            val responseData = RetrofitManager
                    .getApiService(EnterpriseApi::class.java)
                    .getNewMessage(commentId)
            responseData.data
        }, {
            msgLiveData.postValue(it)
        })
    }

    fun adjustPack(adjustPackLiveData: MutableLiveData<Boolean>) {
        launch({
            RetrofitManager
                    .getApiService(EnterpriseApi::class.java)
                    .adjustPack()
                    .data
        }, {
            // Only the hasChange flag is forwarded, not the whole response data.
            adjustPackLiveData.postValue(it.hasChange)
        })
    }
}
