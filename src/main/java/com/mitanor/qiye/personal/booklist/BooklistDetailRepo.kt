/*
 * Wraps three personal-API requests as cold flows. Each function builds a flow that, when
 * collected, calls the service from RetrofitManager, takes the data field of the response and
 * emits it once. flowOn(Dispatchers.IO) runs the request off the collector's thread, and nothing
 * is requested until a caller collects.
 */
package com.mitanor.qiye.personal.booklist

import androidx.lifecycle.MutableLiveData
import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.qiye.personal.api.PersonalApi
import com.mitanor.shukehttp.bean.BookListDetailsInfo
import com.mitanor.shukehttp.bean.CheckListUnlock
import com.mitanor.shukehttp.bean.PackListDetailsInfo
import com.mitanor.shukehttp.retrofit.RetrofitManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class BooklistDetailRepo(
    coroutineScope: CoroutineScope, errorLiveData: MutableLiveData<ApiException>
) : BaseRepo(coroutineScope, errorLiveData) {

    fun getPacklistDetail(id: Int): Flow<PackListDetailsInfo> {
        return flow {
            // The call sits inside the builder, so each new collection sends a fresh request. An
            // exception thrown here is not caught and reaches the collector.
            val data = RetrofitManager.getApiService(PersonalApi::class.java).getPacklistDetail(id).data
            emit(data)
        }.flowOn(Dispatchers.IO)
    }

    fun getBooklistDetail(booklistId: Int): Flow<BookListDetailsInfo> {
        return flow {
            val data = RetrofitManager.getApiService(PersonalApi::class.java).getBooklistDetail(booklistId).data
            emit(data)
        }.flowOn(Dispatchers.IO)
    }

    fun checkListUnlock(keyId: Int, type:Int): Flow<CheckListUnlock> {
        return flow {
            // Same pattern: keyId and type go to the API unchanged, and nothing is cached between
            // collections.
            val data = RetrofitManager.getApiService(PersonalApi::class.java).checkListUnlock(keyId, type).data
            emit(data)
        }.flowOn(Dispatchers.IO)
    }
}
