/*
 * Fetches the user's channel list through EnterpriseApi in the coroutine scope it is given, and
 * posts the result to the LiveData the caller passes in.
 */
package com.mitanor.qiye.enterprise.specialarea.channel

import androidx.lifecycle.MutableLiveData
import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.qiye.enterprise.api.EnterpriseApi
import com.mitanor.qiye.enterprise.bean.ChannelItemBean
import com.mitanor.shukehttp.retrofit.RetrofitManager
import kotlinx.coroutines.CoroutineScope

/**
 * Takes the coroutine scope and the error LiveData from its caller and hands both to BaseRepo.
 */
class ChannelListRepo(
    coroutineScope: CoroutineScope, errorLiveData: MutableLiveData<ApiException>
) : BaseRepo(coroutineScope, errorLiveData) {

    /**
     * 我的频道列表. A response without zoneList posts an empty list, so the empty state shows;
     * failures go to errorLiveData and leave the list as it was.
     */
    fun getChannelList(channelLiveData: MutableLiveData<List<ChannelItemBean>>) {
        launch({
            RetrofitManager.getApiService(EnterpriseApi::class.java).getChannelList().data
        }, {
            // The value is set directly, which LiveData permits only on the main thread, so this
            // handler must run there.
            channelLiveData.value = it.zoneList ?: arrayListOf()
        })
    }
}
