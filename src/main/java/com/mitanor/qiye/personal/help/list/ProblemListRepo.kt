/*
 * Builds cold Flows that fetch a category's problem list page by page through PersonalApi, sharing
 * the inherited pageNum counter between a first-page load and later loadMore calls.
 */
package com.mitanor.qiye.personal.help.list

import com.mitanor.qiye.common.base.BasePageRepo
import com.mitanor.qiye.personal.api.PersonalApi
import com.mitanor.qiye.personal.bean.ProblemBean
import com.mitanor.shukehttp.retrofit.RetrofitManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

class ProblemListRepo : BasePageRepo() {
    /**
     * 获取问题列表（从第一页开始）
     */
    fun getProblemList(categoryId: Int): Flow<List<ProblemBean>> {
        // The reset happens as soon as this method is called, before the returned Flow is
        // collected.
        pageNum = 1
        return flow {
            val apiService: PersonalApi = RetrofitManager.getApiService(PersonalApi::class.java)
            emit(apiService.getProblemList(categoryId, pageNum).data)
        }.map {
            // A null articles field is turned into an empty list.
            it.articles ?: ArrayList()
        }
    }

    /**
     * 加载下一页问题
     */
    fun loadMore(categoryId: Int): Flow<List<ProblemBean>> {
        // The counter advances only after the request succeeds.
        return flow {
            val apiService: PersonalApi = RetrofitManager.getApiService(PersonalApi::class.java)
            // With pageNum at 1 this asks for page 2; if the request throws, pageNum stays at 1.
            val data = apiService.getProblemList(categoryId, pageNum + 1).data
            pageNum++
            emit(data)
        }.map {
            it.articles ?: ArrayList()
        }
    }
}
