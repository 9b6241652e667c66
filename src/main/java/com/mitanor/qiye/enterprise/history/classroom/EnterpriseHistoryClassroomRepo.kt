/*
 * Loads classroom history from the enterprise API as flows of HistoryContentBean lists, paging
 * through the inherited page and status fields. getData resets paging and stores the status that
 * loadMoreData reuses, so getData must run first.
 */
package com.mitanor.qiye.enterprise.history.classroom

import com.mitanor.qiye.constant.ProgressType
import com.mitanor.qiye.enterprise.api.EnterpriseApi
import com.mitanor.qiye.enterprise.history.base.EnterpriseBaseHistoryRepo
import com.mitanor.qiye.enterprise.history.common.HistoryContentBean
import com.mitanor.shukehttp.retrofit.RetrofitManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

class EnterpriseHistoryClassroomRepo : EnterpriseBaseHistoryRepo() {
    override suspend fun getData(status: ProgressType): Flow<List<HistoryContentBean>> {
        // Restarts paging so each getData call fetches page 1.
        page = 1
        this.status = status
        return flow {
            emit(RetrofitManager.getApiService(EnterpriseApi::class.java)
                .getClassroomHistory(status.showValue, page).data.historyRecordList)
        }.map {
            // A null record list becomes an empty list before conversion.
            HistoryContentBean.history2Material(it ?: arrayListOf())
        }
    }

    /**
     * Requests the page after the current one, so the first call after getData asks for page 2; page
     * advances only after the load succeeds.
     */
    override suspend fun loadMoreData() = flow {
        val list = RetrofitManager.getApiService(EnterpriseApi::class.java)
            .getClassroomHistory(status.showValue, page + 1).data.historyRecordList
        page++
        emit(list)
    }.map {
        HistoryContentBean.history2Material(it ?: arrayListOf())
    }

    override suspend fun delete(ids: String) = flow {
        emit(RetrofitManager.getApiService(EnterpriseApi::class.java)
            .deleteHistory(ids).data)
    }.map { Any() }
}
