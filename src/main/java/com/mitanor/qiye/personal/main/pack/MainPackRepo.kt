/*
 * Builds a cold flow that loads the slide list from the personal API on the IO dispatcher and
 * emits it once per collection.
 */
package com.mitanor.qiye.personal.main.pack

import com.mitanor.qiye.personal.api.PersonalApi
import com.mitanor.shukehttp.bean.SlidesBean
import com.mitanor.shukehttp.retrofit.RetrofitManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class MainPackRepo {

    fun getSlideList(): Flow<List<SlidesBean>> {

        return flow {
            val courseBannerList = RetrofitManager.getApiService(PersonalApi::class.java)
                .getSlideList().data.slides?.toMutableList()
            // A null slides field is emitted as an empty list, so collectors never receive null.
            emit(courseBannerList ?: mutableListOf())
        }.flowOn(Dispatchers.IO)
    }
}
