/*
 * Fetches the main module list for a type as a cold flow that emits the response's data once per
 * collection, with the request run on the IO dispatcher.
 */
package com.mitanor.qiye.personal.main

import com.mitanor.qiye.api.CommonApi
import com.mitanor.qiye.bean.MainModule
import com.mitanor.shukehttp.retrofit.RetrofitManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class MainModuleRepo {
    fun getMainModuleList(type: Int): Flow<MainModule> {
        return flow {
            val api = RetrofitManager.getApiService(CommonApi::class.java)
            val body = api.getMainModuleList(type)
            emit(body.data)
        }.flowOn(Dispatchers.IO)
    }
}
