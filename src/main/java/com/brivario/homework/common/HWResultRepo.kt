/*
 * Fetches an assignment's result from HWApi inside BaseRepo.launch, using the scope and error
 * LiveData supplied by the view model, and delivers the response's data to a LiveData the caller
 * owns.
 */
package com.brivario.homework.common

import androidx.lifecycle.MutableLiveData
import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.shukehttp.retrofit.RetrofitManager
import com.brivario.homework.api.HWApi
import com.brivario.homework.bean.ResultBean
import kotlinx.coroutines.CoroutineScope

class HWResultRepo(coroutineScope: CoroutineScope, errorLiveData: MutableLiveData<ApiException>) :
    BaseRepo(coroutineScope, errorLiveData) {

    fun getResult(assignmentId:Int,resultLiveData: MutableLiveData<ResultBean>){
        launch(
            block = {
                RetrofitManager.getApiService(HWApi::class.java).getAssignmentResult(assignmentId).data
            }, success = {
                resultLiveData.postValue(it)
            }
        )
    }
}
