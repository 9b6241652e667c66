/*
 * Fetches help categories page by page as cold flows, sharing the pageNum counter from
 * BasePageRepo. getHelpCategory restarts at page 1 and loadMore requests the page after the
 * current one.
 */
package com.mitanor.qiye.personal.help

import com.mitanor.qiye.common.base.BasePageRepo
import com.mitanor.qiye.personal.api.PersonalApi
import com.mitanor.qiye.personal.bean.HelpCategoryBean
import com.mitanor.shukehttp.retrofit.RetrofitManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

class HelpRepo : BasePageRepo() {
    //初始化获取帮助文档
    fun getHelpCategory(): Flow<List<HelpCategoryBean>> {
        // The reset runs when this method is called, before the flow is collected.
        pageNum = 1
        return flow {
            emit(
                RetrofitManager.getApiService(PersonalApi::class.java).getHelp(pageNum).data
            )
        }.map {
            // A null category list becomes an empty list, so subscribers never see null.
            it.categories ?: ArrayList()
        }
    }

    //加载更多
    fun loadMore(): Flow<List<HelpCategoryBean>> {
        // The counter advances only after the request succeeds.
        return flow {
            val data = RetrofitManager.getApiService(PersonalApi::class.java).getHelp(pageNum + 1).data
            pageNum++
            emit(data)
        }.map {
            it.categories ?: ArrayList()
        }
    }
}
