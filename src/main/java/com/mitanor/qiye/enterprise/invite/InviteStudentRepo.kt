/*
 * Loads invite info from EnterpriseApi through RetrofitManager and emits only the response's data.
 * flowOn moves the request onto Dispatchers.IO. The scope and error LiveData are passed through to
 * BaseRepo.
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

class InviteStudentRepo(
    coroutineScope: CoroutineScope,
    errorLiveData: MutableLiveData<ApiException>
) : BaseRepo(coroutineScope, errorLiveData) {
    /**
     * The flow is cold, so each collection sends a new request, and any exception reaches the
     * collector.
     */
    fun getInviteInfo(): Flow<InviteInfo> = flow {
        emit(RetrofitManager.getResApiService(EnterpriseApi::class.java).getInviteInfo().data)
    }.flowOn(Dispatchers.IO)
}
