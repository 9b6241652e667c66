/*
 * Loads one page of a personal circle feed and publishes it to LiveData objects that the caller
 * supplies. getList picks the endpoint for the current account when the requested id equals
 * AppInfoUtil.getClientCustomId(), and otherwise picks the endpoint for another customer. Both
 * paths run the request through BaseRepo's launch on the given scope. Page 1 also sets the header
 * bean, and every page sets the list. Only the own-account path prepends an add-entry item, into
 * the first group when its date is "今天".
 */
package com.brivario.feelcircle.personal.home

import androidx.lifecycle.MutableLiveData

import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.base.utils.isListEmpty
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukehttp.retrofit.RetrofitManager
import com.brivario.feelcircle.api.PersonalApi
import com.brivario.feelcircle.bean.HomeCircleBean
import com.brivario.feelcircle.bean.HomeCircleDetailBean
import com.brivario.feelcircle.bean.HomeCircleInfoBean

import kotlinx.coroutines.CoroutineScope

class PersonalHomeRepo(coroutineScope: CoroutineScope, errorLiveData: MutableLiveData<ApiException>) :
    BaseRepo(coroutineScope, errorLiveData) {

    /**
     * Routing depends only on id equality, so requesting the current account's own id goes to
     * getMyList and any other id goes to getOtherList.
     */
    fun getList(
        pageNum: Int,
        clientCustomerId: Int,
        circleBeanLiveData: MutableLiveData<HomeCircleInfoBean>,
        listLiveData: MutableLiveData<List<HomeCircleBean>>
    ) {
        if (clientCustomerId == AppInfoUtil.getClientCustomId()) {
            getMyList(pageNum, circleBeanLiveData, listLiveData)
        } else {
            getOtherList(pageNum, clientCustomerId, circleBeanLiveData, listLiveData)
        }
    }

    private fun getMyList(
        pageNum: Int,
        circleBeanLiveData: MutableLiveData<HomeCircleInfoBean>,
        listLiveData: MutableLiveData<List<HomeCircleBean>>
    ) {
        launch(
            {
                // The request runs in launch's first block, and the response's data reaches the
                // second block as it.
                RetrofitManager.getApiService(PersonalApi::class.java).getMyCircle(pageNum).data
            },
            {
                if(pageNum==1){
                    //首页
                    circleBeanLiveData.value = it

                    if(!it.list.isListEmpty()){
                        //今天的数据前插入一个添加入口
                        if(it.list!![0].date == "今天"){
                            // Only the first group is checked, so the entry goes at index 0 of
                            // that group's items; if that inner list is null, nothing is added.
                            it.list!![0].list?.add(0,getAddBean())
                        }
                    }

                }
                listLiveData.value = it.list
            }
        )
    }

    /**
     * The only field set on this empty detail bean is showDefault = true.
     */
    private fun getAddBean(): HomeCircleDetailBean {
        val bean = HomeCircleDetailBean()
        bean.showDefault = true
        return bean
    }

    private fun getOtherList(
        pageNum: Int,
        customerId: Int,
        circleBeanLiveData: MutableLiveData<HomeCircleInfoBean>,
        listLiveData: MutableLiveData<List<HomeCircleBean>>
    ) {
        launch(
            {
                RetrofitManager.getApiService(PersonalApi::class.java).getOtherCircle(customerId,pageNum).data
            },
            {
                if(pageNum==1){
                    circleBeanLiveData.value = it
                }
                // Later pages leave circleBeanLiveData unchanged and only replace the list value.
                listLiveData.value = it.list
            }
        )
    }
}
