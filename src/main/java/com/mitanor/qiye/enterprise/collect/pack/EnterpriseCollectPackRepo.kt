/*
 * Loads pack favorites page by page and deletes them through EnterpriseApi, with each call
 * returning a cold Flow. getData and loadMoreData share the inherited page counter and map results
 * with collect2Content(2, ...). delete emits a placeholder once the request returns.
 */
package com.mitanor.qiye.enterprise.collect.pack

import com.mitanor.qiye.enterprise.api.EnterpriseApi
import com.mitanor.qiye.enterprise.collect.base.EnterpriseBaseCollectRepo
import com.mitanor.qiye.enterprise.collect.common.CollectContentBean
import com.mitanor.shukehttp.retrofit.RetrofitManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

class EnterpriseCollectPackRepo : EnterpriseBaseCollectRepo() {
    override suspend fun getData(): Flow<MutableList<CollectContentBean>> {
        // The reset happens when getData is called, not when its flow is collected, so a following
        // loadMoreData asks for page 2.
        page = 1
        return flow {
            val apiService = RetrofitManager.getApiService(EnterpriseApi::class.java)
            val data = apiService.getPackCollect(page).data.favorites
            emit(data)
        }.map {
            // A null favorites list becomes an empty list rather than an error.
            CollectContentBean.collect2Content(2,it?:ArrayList())
        }
    }

    override suspend fun loadMoreData(): Flow<MutableList<CollectContentBean>>  {
        return flow {
            val apiService = RetrofitManager.getApiService(EnterpriseApi::class.java)
            // The page advances inside the flow only after the request succeeds, so a failed
            // request is asked for again.
            val data = apiService.getPackCollect(page + 1).data.favorites
            page++
            emit(data)
        }.map {
            CollectContentBean.collect2Content(2,it?:ArrayList())
        }
    }

    override suspend fun delete(ids: String): Flow<Any> {
       return flow {
            val apiService = RetrofitManager.getApiService(EnterpriseApi::class.java)
            val delete = apiService.deletePackCollect(ids)
            emit(delete.data)
        }.map {
            // The response data is dropped, so collectors only learn that the request finished.
            Any()
        }
    }
}
