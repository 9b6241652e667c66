/*
 * Fetches one page of pack entries from CommonApi and emits the response's data as a single-value
 * Flow.
 */
package com.mitanor.qiye.common.activity.packlist

import com.mitanor.qiye.api.CommonApi
import com.mitanor.shukebase.bean.base.BeanList
import com.mitanor.shukehttp.bean.PacklistBean
import com.mitanor.shukehttp.retrofit.RetrofitManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class PacklistRepo {

    fun getAllPackList(pageNum: Int, pageSize: Int): Flow<BeanList<PacklistBean>> {
        return flow {
            val apiService = RetrofitManager.getApiService(CommonApi::class.java)
            val resp = apiService.getAllPackList(pageNum, pageSize)
            emit(resp.data)
        }.flowOn(Dispatchers.IO)
    }
}
