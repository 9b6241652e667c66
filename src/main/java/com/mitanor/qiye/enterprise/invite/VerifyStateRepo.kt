/*
 * Wraps the single updateCheckType API call in a Flow that runs on Dispatchers.IO. The view model
 * collects it using the scope and error LiveData passed in through BaseRepo.
 */
package com.mitanor.qiye.enterprise.invite

import androidx.lifecycle.MutableLiveData
import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.qiye.enterprise.api.EnterpriseApi
import com.mitanor.qiye.enterprise.bean.InviteInfo
import com.mitanor.shukehttp.retrofit.RetrofitManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class VerifyStateRepo(
    coroutineScope: CoroutineScope,
    errorLiveData: MutableLiveData<ApiException>
) : BaseRepo(coroutineScope, errorLiveData) {

    /**
     * The flow is cold, so the request runs only when the flow is collected. It emits the
     * response's data once, and any exception from the call reaches the collector.
     */
    fun updateCheckType(checkType: Int, pwd: String): Flow<InviteInfo> = flow {
        emit(
            RetrofitManager.getResApiService(EnterpriseApi::class.java)
                .updateCheckType(checkType, pwd).data
        )
    }.flowOn(Dispatchers.IO)
}
