/*
 * Fetches one assignment's summary with BaseRepo's launch, using the coroutine scope and error
 * LiveData passed in by the view model, and posts the response's data field to the LiveData the
 * caller supplies.
 */
package com.brivario.homework.ui.start

import androidx.lifecycle.MutableLiveData

import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.shukehttp.retrofit.RetrofitManager
import com.brivario.homework.api.HWApi
import com.brivario.homework.bean.SummaryBean

import kotlinx.coroutines.CoroutineScope

class HWStartRepo(coroutineScope: CoroutineScope, errorLiveData: MutableLiveData<ApiException>) : BaseRepo(coroutineScope, errorLiveData) {

    fun getSummary(assignmentId: Int, summaryLiveData: MutableLiveData<SummaryBean>) {
        launch({
            RetrofitManager.getApiService(HWApi::class.java).getAssignmentSummary(assignmentId).data
        }, {
            summaryLiveData.postValue(it)
        })

    }
}
