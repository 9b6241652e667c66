/*
 * Repository that issues share requests through RetrofitManager. getShareInfo hands a request
 * block and a result block to BaseRepo.launch, with the view model's scope and error LiveData
 * passed to the constructor. getFCShare instead returns a flow that the caller collects.
 */
package com.mitanor.shukehttp.vm.share

import androidx.lifecycle.MutableLiveData
import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukehttp.bean.CircleShareBean
import com.mitanor.shukehttp.bean.ShareInfo
import com.mitanor.shukehttp.retrofit.RetrofitManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class ShareInfoRepo(
    viewModelScope: CoroutineScope,
    errorLiveData: MutableLiveData<ApiException>
) : BaseRepo(viewModelScope, errorLiveData) {

    /**
     * The first lambda performs the request and unwraps data; the second writes that value into
     * the caller's LiveData.
     */
    fun getShareInfo(id: Int, type: Int, shareInfo: MutableLiveData<ShareInfo>) {
        launch({
            RetrofitManager.getApiService(ShareInfoApi::class.java)
                .getShareInfo(id, type).data
        }, {
            shareInfo.value = it
        })
    }


    /**
     * Cold flow: no request is sent until it is collected, and each collection sends a new one.
     * Exceptions reach the collector rather than errorLiveData.
     */
    fun getFCShare(keyId: Int, isAnonymity: Int): Flow<CircleShareBean> {
        return flow {
            val api = RetrofitManager.getApiService(ShareInfoApi::class.java)
            // When this is false the /community path is called; when it is true the /client path
            // is called.
            val data = if (!AppInfoUtil.isQiYeVersion()) {
                api.getFCShareInfoPersonal(keyId, isAnonymity)
            } else {
                api.getFCShareInfoEnterprise(keyId, isAnonymity)
            }.data
            // Emits exactly one value per collection; flowOn below moves the request to the IO
            // dispatcher.
            emit(data)
        }.flowOn(Dispatchers.IO)
    }
}
