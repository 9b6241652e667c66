/*
 * Calls the CommonApi service to load a book's detail and to collect or uncollect it, with each
 * request run through the inherited launch helper, whose success callback writes into a LiveData
 * the caller passes in; the repo itself holds no state.
 */
package com.mitanor.qiye.common.activity.book

import androidx.lifecycle.MutableLiveData

import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.qiye.api.CommonApi
import com.mitanor.qiye.common.bean.ContentSimpleDetail
import com.mitanor.shukehttp.retrofit.RetrofitManager

import kotlinx.coroutines.CoroutineScope

class BookDetailRepo(coroutineScope: CoroutineScope,errorLiveData: MutableLiveData<ApiException>) :
    BaseRepo(coroutineScope,errorLiveData) {
    fun getBookDetail(id: Int, bookSimpleDetail: MutableLiveData<ContentSimpleDetail>) {
        launch(block = {
            RetrofitManager.getApiService(CommonApi::class.java).getBookDetail(contentId = id).data
        }, success = {
            bookSimpleDetail.value = it
        })
    }

    /**
     * The success callback ignores the returned data and sets true, while unCollectContent below
     * sets false into the same LiveData.
     */
    fun collectContent(id: Int, collectResult: MutableLiveData<Boolean>) {
        launch(block = {
            RetrofitManager.getApiService(CommonApi::class.java).collectContent(id, id).data
        }, success = {
            collectResult.value = true
        })
    }
    fun unCollectContent(id: Int, collectResult: MutableLiveData<Boolean>) {
        launch(block = {
            RetrofitManager.getApiService(CommonApi::class.java).unCollectContent(id, id).data
        }, success = {
            collectResult.value = false
        })
    }
}
