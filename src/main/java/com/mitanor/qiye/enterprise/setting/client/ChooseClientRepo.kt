/*
 * Fetches the client list from EnterpriseApi through BaseRepo's launch, using the shared scope and
 * error LiveData.
 */
package com.mitanor.qiye.enterprise.setting.client

import androidx.lifecycle.MutableLiveData
import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.qiye.enterprise.api.EnterpriseApi
import com.mitanor.shukehttp.bean.ChooseOrganizeBean
import com.mitanor.shukehttp.retrofit.RetrofitManager
import kotlinx.coroutines.CoroutineScope

class ChooseClientRepo(coroutineScope: CoroutineScope, errorLiveData: MutableLiveData<ApiException>) : BaseRepo(coroutineScope, errorLiveData) {

    fun getData(list: MutableLiveData<List<ChooseOrganizeBean>>) {
        launch({

            // Only the response's data field is returned, and the second block stores it in the
            // caller's LiveData.
            RetrofitManager.getApiService(EnterpriseApi::class.java).getClientList().data

        }, { it ->
            list.value = it
        })
    }

}
