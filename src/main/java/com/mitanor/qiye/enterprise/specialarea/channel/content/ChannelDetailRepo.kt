/*
 * Fetches one channel's detail from the enterprise API and stores the response's data field in a
 * LiveData supplied by the caller, using the scope and error LiveData given to BaseRepo.
 */
package com.mitanor.qiye.enterprise.specialarea.channel.content

import androidx.lifecycle.MutableLiveData
import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.qiye.enterprise.api.EnterpriseApi
import com.mitanor.qiye.enterprise.bean.DetailBean
import com.mitanor.shukehttp.retrofit.RetrofitManager
import kotlinx.coroutines.CoroutineScope

class ChannelDetailRepo(
    coroutineScope: CoroutineScope, errorLiveData: MutableLiveData<ApiException>
) : BaseRepo(coroutineScope, errorLiveData) {

    /**
     * The caller owns the LiveData, so the result lands wherever the view model exposes it.
     */
    fun getChannelDetail(id: Int, detail: MutableLiveData<DetailBean>) {
        launch({
            RetrofitManager.getApiService(EnterpriseApi::class.java).getChannelDetail(id).data
        }, {
            detail.value = it
        })
    }
}
