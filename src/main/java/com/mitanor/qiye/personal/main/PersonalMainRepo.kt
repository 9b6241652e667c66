/*
 * Runs the PersonalApi tip request through BaseRepo's launch, using the coroutine scope and error
 * LiveData that the caller supplies.
 */
package com.mitanor.qiye.personal.main

import androidx.lifecycle.MutableLiveData
import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.qiye.personal.api.PersonalApi
import com.mitanor.shukehttp.bean.DiscoverTipBean
import com.mitanor.shukehttp.retrofit.RetrofitManager
import kotlinx.coroutines.CoroutineScope

class PersonalMainRepo(coroutineScope: CoroutineScope, errorLiveData: MutableLiveData<ApiException>) :
    BaseRepo(coroutineScope, errorLiveData) {

    fun getTipInfo(commentId: Int, tipResult: MutableLiveData<DiscoverTipBean>) {
        // The first lambda fetches the response's data, and the second assigns that result to the
        // caller's LiveData.
        launch(
            { RetrofitManager.getApiService(PersonalApi::class.java).getTipInfo(commentId).data },
            { tipResult.value = it }
        )
    }
}
