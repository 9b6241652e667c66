/*
 * Exposes the enterprise learning detail as a cold flow that emits one LearnBean each time it is
 * collected, with the request run on the IO dispatcher.
 */
package com.mitanor.qiye.enterprise.main.learn

import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.qiye.enterprise.api.EnterpriseApi
import com.mitanor.qiye.enterprise.main.learn.bean.LearnBean
import com.mitanor.shukehttp.retrofit.RetrofitManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class EnterpriseLearnRepo : BaseRepo() {
    fun getDetail(): Flow<LearnBean> {
        return flow {
            val apiService = RetrofitManager.getApiService(EnterpriseApi::class.java)
            // Only the response's data field reaches collectors, and the rest of the response is
            // dropped here.
            val data = apiService.getLearnDetail().data
            emit(data)
        }.flowOn(Dispatchers.IO)
    }

}
