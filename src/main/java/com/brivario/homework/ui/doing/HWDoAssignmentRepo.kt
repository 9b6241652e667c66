/*
 * Fetches an assignment and submits answers through the HWApi Retrofit service, and puts each
 * result into a LiveData the caller supplies. Both methods give launch two blocks: one that
 * returns the response's data field, and one that posts a value.
 */
package com.brivario.homework.ui.doing

import androidx.lifecycle.MutableLiveData
import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.shukehttp.retrofit.RetrofitManager
import com.brivario.homework.api.HWApi
import com.brivario.homework.bean.AssignmentBean
import kotlinx.coroutines.CoroutineScope

class HWDoAssignmentRepo(
    coroutineScope: CoroutineScope,
    errorLiveData: MutableLiveData<ApiException>
) : BaseRepo(coroutineScope, errorLiveData) {

    fun getAssignment(contentId: Int, assignmentLiveData: MutableLiveData<AssignmentBean>) {
        launch({
            RetrofitManager.getApiService(HWApi::class.java).getAssignment(contentId).data
        }) {
            // postValue is used rather than setValue, so the value can be delivered from a
            // background thread.
            assignmentLiveData.postValue(it)
        }
    }

    fun commit(hwJson: String, commitLiveData: MutableLiveData<Any>) {
        launch({
            RetrofitManager.getApiService(HWApi::class.java).commit(hwJson).data
        }) {
            commitLiveData.postValue(it)
        }
    }

}
