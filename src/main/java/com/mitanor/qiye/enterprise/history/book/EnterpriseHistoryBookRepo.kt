/*
 * Fetches booking history pages and deletes records through the shared Retrofit API service,
 * returning cold Flows that map the responses into HistoryContentBean lists. getData resets paging
 * and stores the status that loadMoreData reuses, so getData must be called before loadMoreData.
 * delete reports only completion, not the response.
 */
package com.mitanor.qiye.enterprise.history.book

import com.mitanor.qiye.constant.ProgressType
import com.mitanor.qiye.enterprise.api.EnterpriseApi
import com.mitanor.qiye.enterprise.history.base.EnterpriseBaseHistoryRepo
import com.mitanor.qiye.enterprise.history.common.HistoryContentBean
import com.mitanor.shukehttp.retrofit.RetrofitManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * @describe 预约历史记录
 **/
class EnterpriseHistoryBookRepo : EnterpriseBaseHistoryRepo() {
    override suspend fun getData(status: ProgressType): Flow<List<HistoryContentBean>> {
        // page and status are set as soon as getData is called, before the returned flow is
        // collected.
        page = 1
        this.status = status
        return flow {
            emit(
                RetrofitManager.getApiService(EnterpriseApi::class.java)
                    .getBookHistory(status.showValue, page).data.historyRecordList
            )
        }.map {
            // A null record list becomes an empty list, so collectors never receive null.
            HistoryContentBean.history2Content(1, it ?: arrayListOf())
        }
    }

    /**
     * Reuses the status stored by getData; the request asks for page + 1, so the first call asks
     * for page 2, and page only advances once that request succeeds.
     */
    override suspend fun loadMoreData(): Flow<List<HistoryContentBean>> {
        return flow {
            val list = RetrofitManager.getApiService(EnterpriseApi::class.java)
                .getBookHistory(status.showValue, page + 1).data.historyRecordList
            page++
            emit(list)
        }.map {
            HistoryContentBean.history2Content(1, it ?: arrayListOf())
        }
    }

    override suspend fun delete(ids: String): Flow<Any> {
        // The response data is replaced with a new Any, so collectors only learn that the request
        // finished without throwing.
        return flow {
            emit(
                RetrofitManager.getApiService(EnterpriseApi::class.java)
                    .deleteHistory(ids).data
            )
        }.map { Any() }
    }
}
