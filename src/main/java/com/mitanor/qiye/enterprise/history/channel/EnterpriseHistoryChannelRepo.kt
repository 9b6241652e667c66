/*
 * Fetches channel history records page by page through the enterprise API, turns each page into
 * content items, and deletes records by id. getData stores the page and status in inherited
 * fields, and loadMoreData reads them to request the next page.
 */
package com.mitanor.qiye.enterprise.history.channel

import com.mitanor.qiye.constant.ProgressType
import com.mitanor.qiye.enterprise.api.EnterpriseApi
import com.mitanor.qiye.enterprise.history.base.EnterpriseBaseHistoryRepo
import com.mitanor.qiye.enterprise.history.common.HistoryContentBean
import com.mitanor.shukehttp.retrofit.RetrofitManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

class EnterpriseHistoryChannelRepo : EnterpriseBaseHistoryRepo() {
    override suspend fun getData(status: ProgressType): Flow<List<HistoryContentBean>> {
        this.page = 1
        this.status = status
        // The request runs only when the returned flow is collected, and a null record list
        // becomes an empty list.
        return flow {
            emit(
                RetrofitManager.getApiService(EnterpriseApi::class.java)
                    .getChannelHistory(
                        status.showValue,
                        page
                    ).data.historyRecordList ?: arrayListOf()
            )
        }.map {
            HistoryContentBean.history2Content(4, it)
        }
    }

    override suspend fun loadMoreData(): Flow<List<HistoryContentBean>> {
        return flow {
            val nextPage = page + 1
            val records = RetrofitManager.getApiService(EnterpriseApi::class.java)
                    .getChannelHistory(
                        status.showValue,
                        nextPage
                    ).data.historyRecordList ?: arrayListOf()
            // The page advances only after the request returns, so a failed call leaves it
            // unchanged and a retry asks for the same page.
            page = nextPage
            emit(records)
        }.map {
            HistoryContentBean.history2Content(4, it)
        }
    }

    override suspend fun delete(ids: String): Flow<Any> {
        return flow {
            emit(
                RetrofitManager.getApiService(EnterpriseApi::class.java).deleteHistory(ids).data
            )
        }.map {
            // The response body is dropped, so collectors receive only a new Any as a completion
            // signal.
            Any()
        }
    }
}
