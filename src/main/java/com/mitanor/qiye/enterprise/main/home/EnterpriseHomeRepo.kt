/*
 * Fetches the enterprise home screen's ad list, home info and paged pack list from the API service
 * as cold flows that run on the IO dispatcher. Each flow gets the service from RetrofitManager and
 * emits the response's data field. getHomePacks and loadMorePacks share the page counter: the
 * first resets it to 1, and the second requests the page after it.
 */
package com.mitanor.qiye.enterprise.main.home

import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.qiye.enterprise.api.EnterpriseApi
import com.mitanor.qiye.enterprise.common.bean.EnterpriseCommonPack
import com.mitanor.qiye.enterprise.main.home.bean.AdListBean
import com.mitanor.qiye.enterprise.main.home.bean.HomeInfoBean
import com.mitanor.shukebase.bean.base.BeanList
import com.mitanor.shukehttp.retrofit.RetrofitManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class EnterpriseHomeRepo: BaseRepo() {

    /**
     * Shared page cursor that starts at 1 and is read and written inside flows running on IO
     * threads.
     */
    private var page = 1;

    fun getHomeAd():Flow<AdListBean> = flow {
        val service = RetrofitManager.getApiService(EnterpriseApi::class.java)
        val response = service.getHomeAd()
        // Emits response.data as it is; no status check on the response happens here.
        emit(response.data)
    }.flowOn(Dispatchers.IO)

    fun getHomeInfo():Flow<HomeInfoBean> = flow {
        val service = RetrofitManager.getApiService(EnterpriseApi::class.java)
        val response = service.getHomeInfo()
        emit(response.data)
    }.flowOn(Dispatchers.IO)

    fun getHomePacks(pageSize:Int):Flow<BeanList<EnterpriseCommonPack>> {
        // The reset runs when the method is called, while page is read only when the returned flow
        // is collected.
        page = 1
        return flow {
            val service = RetrofitManager.getApiService(EnterpriseApi::class.java)
            val response = service.getHomePacks(page,pageSize)
            emit(response.data)
        }.flowOn(Dispatchers.IO)
    }

    fun loadMorePacks(pageSize:Int):Flow<BeanList<EnterpriseCommonPack>> {
        // The page number advances only once a request succeeds, so a request that fails or is
        // never collected does not skip a page. Each collection requests the page after whatever
        // page holds at that moment.
        return flow {
            val service = RetrofitManager.getApiService(EnterpriseApi::class.java)
            val next = page + 1
            val response = service.getHomePacks(next,pageSize)
            page = next
            emit(response.data)
        }.flowOn(Dispatchers.IO)
    }
}
