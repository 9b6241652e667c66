/*
 * Wraps the enterprise agent-info request in a cold Flow, so the network call runs on the IO
 * dispatcher and its data is emitted once per collection.
 */
package com.mitanor.qiye.enterprise.manager

import androidx.lifecycle.MutableLiveData

import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.qiye.enterprise.api.EnterpriseApi
import com.mitanor.qiye.enterprise.bean.AgentInfo
import com.mitanor.shukehttp.retrofit.RetrofitManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class ServerInfoRepo(coroutineScope: CoroutineScope, errorLiveData: MutableLiveData<ApiException>) :
    BaseRepo(coroutineScope, errorLiveData) {
    /**
     * 获取企业代理商信息
     */
    fun getAgentInfo(): Flow<AgentInfo> = flow {
        // Nothing runs until the flow is collected, and each collection makes a new request.
        // flowOn moves only this upstream work to IO, while the collector keeps its own context.
        emit(RetrofitManager.getResApiService(EnterpriseApi::class.java).getAgentInfo().data)
    }.flowOn(Dispatchers.IO)
}
