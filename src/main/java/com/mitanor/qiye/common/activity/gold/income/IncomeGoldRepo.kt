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
        setPageNum(1)
        getData(list, resultLiveData)
    }

    fun loadMoreIncome(
        list: MutableLiveData<MutableList<GoldCoinIncomeListBean>>,
        resultLiveData: MutableLiveData<Int>
    ) {
        // The page number moves forward before the request is sent, so getData reads the page
        // being fetched.
        setPageNum(getPageNum() + 1)
        getData(list, resultLiveData)
    }

    private fun getData(
        list: MutableLiveData<MutableList<GoldCoinIncomeListBean>>,
        resultLiveData: MutableLiveData<Int>
    ) {
        launch({
            // getPageNum() is read again after the response arrives, so page one replaces the list
            // and later pages go to handleLoadMore.
            RetrofitManager.getApiService(CommonApi::class.java).getGoldIncomeList(getPageNum()).data
        }, { bean ->
            list.value = if (getPageNum() == 1) {
                handleRefresh(bean.goldCoinIncomeList, list, resultLiveData)
            } else {
                handleLoadMore(bean.goldCoinIncomeList, list, resultLiveData)
            }
        })
    }
}
