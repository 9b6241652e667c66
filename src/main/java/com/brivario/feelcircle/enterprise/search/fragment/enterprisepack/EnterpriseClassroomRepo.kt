/*
 * Fetches the next page of enterprise search results (type 3, 30 per page) inside BaseRepo's
 * launch. It tags each returned bean with the keyword and publishes the page into the caller's
 * LiveData. The page to request comes from that LiveData's current value.
 */
package com.brivario.feelcircle.enterprise.search.fragment.enterprisepack

import androidx.lifecycle.MutableLiveData
import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.shukehttp.retrofit.RetrofitManager
import com.brivario.feelcircle.api.EnterpriseApi
import com.brivario.feelcircle.bean.EnterpriseBean
import com.brivario.feelcircle.bean.EnterpriseBeanList
import kotlinx.coroutines.CoroutineScope

class EnterpriseClassroomRepo(coroutineScope: CoroutineScope,
                              errorLiveData: MutableLiveData<ApiException>):BaseRepo(coroutineScope,errorLiveData){

    fun searchEnterprise(keyword:String,list:MutableLiveData<EnterpriseBeanList<EnterpriseBean>>){
        // With no value held, the count starts at 0, so the first request asks for page 1. A held
        // pageNum of 2 requests page 3.
        var pageNum = list.value?.pageNum?:0
        pageNum+=1
        launch({
            RetrofitManager.getApiService(EnterpriseApi::class.java).getEnterpriseList(type = 3,pageNum=pageNum,pageSize = 30,keyword = keyword).data
        },{
            it.list.forEach {bean->
                bean.keyword = keyword
            }
            // The whole value is replaced by the new page, so the next call counts on from this
            // page's pageNum.
            list.value = it

        })
    }
}
