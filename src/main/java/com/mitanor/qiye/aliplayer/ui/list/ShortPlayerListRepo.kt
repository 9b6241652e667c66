/*
 * Wraps the CommonApi short-video request in a cold Flow that emits one page's data, with the
 * request moved onto the IO dispatcher.
 */
package com.mitanor.qiye.aliplayer.ui.list

import com.mitanor.qiye.api.CommonApi
import com.mitanor.shukebase.bean.base.BeanList
import com.mitanor.shukehttp.bean.ShortPlayerBean
import com.mitanor.shukehttp.retrofit.RetrofitManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class ShortPlayerListRepo {
    fun getShortVideoList(pageNo: Int): Flow<BeanList<ShortPlayerBean>> = flow {
        // Runs again each time the flow is collected.
        val result = RetrofitManager.getApiService(CommonApi::class.java).getShortVideoList(pageNo).data
        emit(result)
    }.flowOn(Dispatchers.IO)
}
