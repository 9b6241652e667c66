/*
 * Fetches income records page by page for IncomeMoneyVm and writes each merged result into
 * LiveData that the caller owns. Both public entry points only set pageNum and then share getData,
 * which calls the API inside BasePageRepo's launch and stepBackOnFailure.
 */
package com.mitanor.qiye.common.activity.balance.income

import androidx.lifecycle.MutableLiveData
import com.mitanor.base.mvvm.ApiException
import com.mitanor.qiye.api.CommonApi
import com.mitanor.qiye.common.base.BasePageRepo
import com.mitanor.shukehttp.bean.IncomeListBean
import com.mitanor.shukehttp.retrofit.RetrofitManager
import kotlinx.coroutines.CoroutineScope

class IncomeMoneyRepo(coroutineScope: CoroutineScope, errorLiveData: MutableLiveData<ApiException>) :
    BasePageRepo(coroutineScope, errorLiveData) {
    fun getIncomeList(list: MutableLiveData<List<IncomeListBean>>, resultLiveData: MutableLiveData<Int>) {
        pageNum = 1
        getData(list, resultLiveData)
    }

    fun loadMoreIncome(list: MutableLiveData<List<IncomeListBean>>, resultLiveData: MutableLiveData<Int>) {
        // The page counter moves forward before the request and is rolled back if the request
        // fails.
        pageNum++
        getData(list, resultLiveData)
    }

    private fun getData(list: MutableLiveData<List<IncomeListBean>>, resultLiveData: MutableLiveData<Int>) {
        launch({
            stepBackOnFailure {
                RetrofitManager.getApiService(CommonApi::class.java).getMoneyIncomeList(pageNum).data
            }
        }, {
            // pageNum is read when the response arrives. After a refresh it is 1 and handleRefresh
            // runs; a following load-more makes it 2, so handleLoadMore runs.
            list.value =
                if (pageNum == 1) handleRefresh(it.incomeList, list, resultLiveData) else handleLoadMore(
                    it.incomeList,
                    list,
                    resultLiveData
                )
        })
    }
}
