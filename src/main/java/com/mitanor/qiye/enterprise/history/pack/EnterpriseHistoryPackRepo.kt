/*
 * Fetches, pages and deletes pack history records from the enterprise API as flows, turning each
 * fetched list into HistoryContentBean items of type 2, with a null list treated as empty. getData
 * resets paging and stores the status, which loadMoreData then reuses for later pages.
 */
package com.mitanor.qiye.enterprise.history.pack

import com.mitanor.qiye.constant.ProgressType
import com.mitanor.qiye.enterprise.api.EnterpriseApi
import com.mitanor.qiye.enterprise.history.base.EnterpriseBaseHistoryRepo
import com.mitanor.qiye.enterprise.history.common.HistoryContentBean
import com.mitanor.shukehttp.retrofit.RetrofitManager

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

class EnterpriseHistoryPackRepo : EnterpriseBaseHistoryRepo() {
    override suspend fun getData(status: ProgressType): Flow<List<HistoryContentBean>> {
        // Resetting here means a refresh restarts paging even after earlier load-more calls
        // advanced it.
        page = 1
        this.status = status
        // The request runs only when the flow is collected, but page and status are set as soon as
        // getData is called.
        return flow {
            emit(
                RetrofitManager.getApiService(EnterpriseApi::class.java)
                    .getPackHistory(status.showValue, page).data.historyRecordList
            )
        }.map { history ->
            HistoryContentBean.history2Content(2, history ?: ArrayList())
        }
    }

    /**
     * The request asks for page + 1, so the first load-more after getData asks for page 2; page
     * only advances once that request succeeds.
     */
    override suspend fun loadMoreData(): Flow<List<HistoryContentBean>> = flow {
        val list = RetrofitManager.getApiService(EnterpriseApi::class.java)
            .getPackHistory(this@EnterpriseHistoryPackRepo.status.showValue, page + 1).data.historyRecordList
        page++
        emit(list)
    }.map { history ->
        HistoryContentBean.history2Content(2, history ?: ArrayList())
    }


    override suspend fun delete(ids: String): Flow<Any> = flow {
        emit(
            RetrofitManager.getApiService(EnterpriseApi::class.java)
                .deleteHistory(ids)
                .data
        )
    }.map {
        // The response data is dropped, so collectors only learn that the delete finished without
        // throwing.
        Any()
    }
}
