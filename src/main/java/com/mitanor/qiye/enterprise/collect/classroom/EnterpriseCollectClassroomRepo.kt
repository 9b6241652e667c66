/*
 * Loads the classroom favorites page by page and deletes entries, and each call returns a cold
 * Flow that runs its request only when collected. getData resets the shared page counter to 1, and
 * loadMoreData asks for page + 1. Both turn the records into content beans with type code 3, and a
 * null list becomes empty.
 */
package com.mitanor.qiye.enterprise.collect.classroom

import com.mitanor.qiye.enterprise.api.EnterpriseApi
import com.mitanor.qiye.enterprise.collect.base.EnterpriseBaseCollectRepo
import com.mitanor.qiye.enterprise.collect.common.CollectContentBean
import com.mitanor.shukehttp.bean.RecordListBean
import com.mitanor.shukehttp.retrofit.RetrofitManager

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

class EnterpriseCollectClassroomRepo : EnterpriseBaseCollectRepo() {

    override suspend fun getData(): Flow<List<CollectContentBean>> {
        // The reset happens when getData is called, not when it is collected, so a later
        // loadMoreData continues from page 1.
        page = 1
        return flow<List<RecordListBean>?> {
            val service = RetrofitManager.getApiService(EnterpriseApi::class.java)
            val result = service.getClassroomCollect(page)
            emit(result.data.favorites)
        }.map {
            CollectContentBean.collect2Content(3, it ?: mutableListOf())
        }
    }

    override suspend fun loadMoreData(): Flow<List<CollectContentBean>> {
        return flow<List<RecordListBean>?> {
            val service = RetrofitManager.getApiService(EnterpriseApi::class.java)
            // Page is bumped inside the flow only after the request succeeds, so a failed request
            // leaves it as it was.
            val result = service.getClassroomCollect(page + 1)
            page++
            emit(result.data.favorites)
        }.map {
            CollectContentBean.collect2Content(3, it ?: mutableListOf())
        }
    }

    override suspend fun delete(ids: String): Flow<Any> {
        return flow {
            val service = RetrofitManager.getApiService(EnterpriseApi::class.java)
            emit(service.deleteClassroomCollect(ids).data)
        }.map {
            // The delete result is dropped, so collectors get only a signal that the request
            // completed.
            Any()
        }
    }
}
