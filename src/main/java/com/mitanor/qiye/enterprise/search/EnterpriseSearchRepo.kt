/*
 * Wraps the enterprise search API call in a flow run on Dispatchers.IO that emits the response
 * data once.
 */
package com.mitanor.qiye.enterprise.search

import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.qiye.enterprise.api.EnterpriseApi
import com.mitanor.qiye.enterprise.search.bean.EnterpriseSearchBean
import com.mitanor.shukehttp.retrofit.RetrofitManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class EnterpriseSearchRepo: BaseRepo() {

    /**
     * No request is made until the flow is collected, and each collection issues a new request.
     */
    fun search(keyWord:String) = flow<EnterpriseSearchBean> {
        val api = RetrofitManager.getApiService(EnterpriseApi::class.java)
        val res = api.search(keyWord)
        emit(res.data)
    }.flowOn(Dispatchers.IO)

}
