/*
 * Wraps the newly unlocked list request in a cold Flow. Nothing is sent until the flow is
 * collected, each collection makes one API call and emits its data field, and flowOn moves that
 * work onto the IO dispatcher.
 */
package com.mitanor.qiye.main.personalmain.presenter

import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.qiye.personal.api.PersonalApi
import com.mitanor.shukehttp.bean.NewestUnlockBean
import com.mitanor.shukehttp.retrofit.RetrofitManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * desp：
 * 新解锁列表仓库
 */
class NewestUnlockRepo: BaseRepo() {

    fun getUnlockLearn(type:Int, status:Int):Flow<NewestUnlockBean>{
        return flow {
            val apiService = RetrofitManager.getApiService(PersonalApi::class.java)
            val body = apiService.getUnlockLearn(type,status)
            emit(body.data)
        }.flowOn(Dispatchers.IO)
    }
}
