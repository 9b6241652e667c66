/*
 * Runs the network calls for the 'mine' screen: fetching the client-management system and
 * uploading a new avatar. Each method gives launch a request block that returns the response data
 * and a second block that receives that data and posts it to the caller's LiveData.
 */
package com.mitanor.qiye.enterprise.main.mine

import androidx.lifecycle.MutableLiveData

import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.qiye.api.CommonApi
import com.mitanor.qiye.enterprise.api.EnterpriseApi
import com.mitanor.qiye.enterprise.bean.ClientSystem
import com.mitanor.base.utils.PrefUtils
import com.mitanor.shukehttp.retrofit.RetrofitManager
import com.mitanor.shukehttp.util.createImageBodyPart

import java.io.File

import kotlinx.coroutines.CoroutineScope

class EnterpriseMineRepo(coroutineScope: CoroutineScope, errorLiveData: MutableLiveData<ApiException>) : BaseRepo(coroutineScope, errorLiveData) {
    /**
     * 获取客户管理系统
     */
    fun getClientManageAble(clientSystem : MutableLiveData<ClientSystem>){
        launch({
            RetrofitManager.getApiService(EnterpriseApi::class.java).getClientManageAble().data
        },{
            clientSystem.postValue(it)
        })
    }

    fun uploadHead(localMedia: String, headLiveData: MutableLiveData<Any>) {
        launch({
            // The image is sent as a multipart part named customerAvatar through the resource
            // service rather than the enterprise API service.
            val mParts = RetrofitManager.getResApiService(CommonApi::class.java).uploadHead(
                createImageBodyPart(
                    File(localMedia),
                    "customerAvatar"
                )
            )
            mParts.data
        }, {
            it.apply {
                // The customer fields are written to PrefUtils before posting, so observers that
                // read PrefUtils on the update see the new avatar and name.
                PrefUtils.setInt("learningPoint", customer.learningPoint)
                PrefUtils.setString("customerName", customer.customerName)
                PrefUtils.setString("customerAvatar", customer.customerAvatar)
                headLiveData.postValue(it)
            }
        })
    }

}
