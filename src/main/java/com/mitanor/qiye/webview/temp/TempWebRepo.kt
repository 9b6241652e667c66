/*
 * Fetches the channel client customer token from EnterpriseApi as a cold Flow. The request runs on
 * the IO dispatcher only when a collector subscribes, and it emits one value. Any exception from
 * the call reaches the collector.
 */
package com.mitanor.qiye.webview.temp

import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.qiye.enterprise.api.EnterpriseApi
import com.mitanor.shukehttp.bean.ChannelClientCustomer
import com.mitanor.shukehttp.retrofit.RetrofitManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class TempWebRepo : BaseRepo() {

    private val api: EnterpriseApi = RetrofitManager.getApiService(EnterpriseApi::class.java)

    fun getChannelToken(): Flow<ChannelClientCustomer> {
        return flow {
            emit(api.getChannelToken().data.channelClientCustomerToken)
        }.flowOn(Dispatchers.IO)
    }
}
