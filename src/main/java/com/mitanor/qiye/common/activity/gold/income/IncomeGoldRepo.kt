/*
 * Fetches gold coin income pages from CommonApi through the inherited launch helper and tracks the
 * current page in the inherited pageNum. getIncomeList resets the page to 1 and loadMoreIncome
 * advances it; both then go through getData. getData writes the resulting list into the caller's
 * LiveData and passes the status to resultLiveData, while errorLiveData is handed to the base
 * class.
 */
package com.mitanor.qiye.common.activity.gold.income

import androidx.lifecycle.MutableLiveData
import com.mitanor.base.mvvm.ApiException
import com.mitanor.qiye.api.CommonApi
import com.mitanor.qiye.common.base.BasePageRepo
import com.mitanor.shukehttp.bean.GoldCoinIncomeListBean
import com.mitanor.shukehttp.retrofit.RetrofitManager
import kotlinx.coroutines.CoroutineScope

class IncomeGoldRepo( coroutineScope: CoroutineScope, errorLiveData: MutableLiveData<ApiException>) :
    BasePageRepo( coroutineScope, errorLiveData) {


    fun getIncomeList(
        list: MutableLiveData<MutableList<GoldCoinIncomeListBean>>,
        resultLiveData: MutableLiveData<Int>
    ) {
        pageNum = 1
        getData(list, resultLiveData)
    }

    fun loadMoreIncome(
        list: MutableLiveData<MutableList<GoldCoinIncomeListBean>>,
        resultLiveData: MutableLiveData<Int>
    ) {
        // The page is advanced before the request is sent, so after page 1 the next call asks for
        // page 2; the fetch below runs inside stepBackOnFailure.
        pageNum += 1
        getData(list, resultLiveData)
    }

    private fun getData(
        list: MutableLiveData<MutableList<GoldCoinIncomeListBean>>,
        resultLiveData: MutableLiveData<Int>
    ) {
        launch({
            // pageNum is read again after the response arrives, so page one replaces the list
            // and later pages go to handleLoadMore.
            stepBackOnFailure {
                RetrofitManager.getApiService(CommonApi::class.java).getGoldIncomeList(pageNum).data
            }
        }, { bean ->
            list.value = if (pageNum == 1) {
                handleRefresh(bean.goldCoinIncomeList, list, resultLiveData)
            } else {
                handleLoadMore(bean.goldCoinIncomeList, list, resultLiveData)
            }
        })
    }
}
