/*
 * Loads book favourites page by page through the Retrofit EnterpriseApi service and deletes them,
 * with each call wrapped in a cold Flow. getData resets the inherited page counter and
 * loadMoreData advances it, so getData must be called first. A null favorites list becomes an
 * empty list before collect2Content converts it.
 */
package com.mitanor.qiye.enterprise.collect.book

import com.mitanor.qiye.enterprise.api.EnterpriseApi
import com.mitanor.qiye.enterprise.collect.base.EnterpriseBaseCollectRepo
import com.mitanor.qiye.enterprise.collect.common.CollectContentBean
import com.mitanor.shukehttp.retrofit.RetrofitManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

class EnterpriseCollectBookRepo : EnterpriseBaseCollectRepo() {
    override suspend fun getData(): Flow<List<CollectContentBean>> {
        page = 1
        return flow {
            emit(
                RetrofitManager.getApiService(EnterpriseApi::class.java).getBookCollect(page).data.favorites
            )
        }.map { collectBeans ->
            CollectContentBean.collect2Content(1, collectBeans ?: mutableListOf())
        }
    }

    override suspend fun loadMoreData(): Flow<List<CollectContentBean>> {
        return flow {
            val favorites = RetrofitManager.getApiService(EnterpriseApi::class.java).getBookCollect(page + 1).data.favorites
            // The page counter advances only after the request returns, so a failed call leaves it
            // unchanged. For example, from page 2 the request asks for page 3, and then page
            // becomes 3.
            page++
            emit(favorites)
        }.map { collectBeans ->
            CollectContentBean.collect2Content(1, collectBeans ?: mutableListOf())
        }
    }

    override suspend fun delete(ids: String): Flow<Any> {
        return flow {
            // The response data is discarded, so collectors only learn that the delete completed.
            emit(RetrofitManager.getApiService(EnterpriseApi::class.java).deleteBookCollect(ids).data)
        }.map { Any() }
    }
}
