/*
 * Fetches recent learning records for a type, status and page through PersonalApi and emits the
 * response data once, with the call running on the IO dispatcher.
 */
package com.mitanor.qiye.main.personalmain.fragment

import com.mitanor.qiye.personal.api.PersonalApi
import com.mitanor.shukehttp.retrofit.RetrofitManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class RecentLearnRepo {
    fun getRecentLearn(type: Int, status: Int, page: Int)=flow {
        val proApi = RetrofitManager.getApiService(PersonalApi::class.java)
        val getRecentLearnResult=proApi.getRecentLearn(type, status, page)
        emit(getRecentLearnResult.data)
    }.flowOn(Dispatchers.IO)
}
