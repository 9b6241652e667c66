/*
 * Loads one page of a circle feed, either the current client's own or another client's, and
 * publishes it into LiveData the caller passes in. getList picks the endpoint, and each branch
 * runs its request through BaseRepo's launch. On success, the header bean is written only for page
 * 1, while the list is written for every page. The own-feed branch also prepends a placeholder
 * item on page 1.
 */
package com.brivario.feelcircle.enterprise.home

import androidx.lifecycle.MutableLiveData
import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.base.utils.isListEmpty
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukehttp.retrofit.RetrofitManager
import com.brivario.feelcircle.api.EnterpriseApi
import com.brivario.feelcircle.bean.HomeCircleBean
import com.brivario.feelcircle.bean.HomeCircleDetailBean
import com.brivario.feelcircle.bean.HomeCircleInfoBean
import kotlinx.coroutines.CoroutineScope

class FCEnterpriseHomeRepo(coroutineScope: CoroutineScope, errorLiveData: MutableLiveData<ApiException>) :
    BaseRepo(coroutineScope, errorLiveData) {
    fun getList(
        pageNum: Int,
        clientCustomerId: Int,
        circleBeanLiveData: MutableLiveData<HomeCircleInfoBean>,
        listLiveData: MutableLiveData<MutableList<HomeCircleBean>>
    ) {
        // An id equal to the stored client id uses the own-feed endpoint, which takes only
        // pageNum; any other id queries that client's feed by id.
        if (clientCustomerId == AppInfoUtil.getClientCustomId()) {
            getMyList(pageNum, circleBeanLiveData, listLiveData)
        } else {
            getOtherList(pageNum, clientCustomerId, circleBeanLiveData, listLiveData)
        }
    }

    /**
     * 获取自己的动态列表
     */
    private fun getMyList(
        pageNum: Int,
        homeCircleBeanLiveData: MutableLiveData<HomeCircleInfoBean>,
        listLiveData: MutableLiveData<MutableList<HomeCircleBean>>
    ) {
        launch(
            block = {
                RetrofitManager.getApiService(
                    EnterpriseApi::class.java
                ).getMyCircle(pageNum).data
            },
            success = {
                if (pageNum == 1) {//第一页时更新头部数据，并在"今天"的列表最前面插入占位item
                    homeCircleBeanLiveData.value = it
                    // Only the first group is examined, so the placeholder goes in only when the
                    // newest group is labelled "今天".
                    if (!it.list.isListEmpty()) {
                        if (it.list?.get(0)!!.date == "今天") {
                            // Mutates the response's nested list in place before it is published,
                            // so the placeholder is visible to both the header observer and
                            // listLiveData; a null nested list skips the insert.
                            it.list!![0].list?.add(0, getAddBean())
                        }
                    }
                }
                listLiveData.value = it.list
            }
        )
    }

    /**
     * 获取他人的动态
     */

    private fun getOtherList(
        pageNum: Int,
        clientCustomerId: Int,
        homeCircleBeanLiveData: MutableLiveData<HomeCircleInfoBean>,
        listLiveData: MutableLiveData<MutableList<HomeCircleBean>>
    ) {
        launch(
            block = {
                RetrofitManager.getApiService(
                    EnterpriseApi::class.java
                ).getOtherCircle(clientCustomerId, pageNum).data
            },
            success = {
                if (pageNum == 1) {
                    // Unlike the own feed, no placeholder is inserted here.
                    homeCircleBeanLiveData.value = it
                }
                listLiveData.value = it.list
            }
        )
    }

    /**
     * 获取一个占位符item
     */
    private fun getAddBean(): HomeCircleDetailBean {
        // All other fields keep their constructor defaults; only showDefault marks this item as
        // the placeholder.
        val detailBean = HomeCircleDetailBean()
        detailBean.showDefault = true
        return detailBean
    }
}
