/*
 * Fetches the outlay list one page at a time through CommonApi, with pageNum from BasePageRepo
 * deciding between replacing and appending. getPayList resets to page one and loadMorePay moves to
 * the next page, and both share getData, which publishes the resulting list to the caller's
 * LiveData.
 */
package com.mitanor.qiye.common.activity.balance.pay

import androidx.lifecycle.MutableLiveData
import com.mitanor.base.mvvm.ApiException
import com.mitanor.qiye.api.CommonApi
import com.mitanor.qiye.common.base.BasePageRepo
import com.mitanor.shukehttp.bean.OutlayListBean
import com.mitanor.shukehttp.retrofit.RetrofitManager
import kotlinx.coroutines.CoroutineScope

class PayMoneyRepo(coroutineScope: CoroutineScope, errorLiveData: MutableLiveData<ApiException>) :BasePageRepo(coroutineScope, errorLiveData) {
    fun getPayList(list: MutableLiveData<List<OutlayListBean>>, resultLiveData: MutableLiveData<Int>) {
        pageNum = 1
        getData(list,resultLiveData)
    }

    fun loadMorePay(list: MutableLiveData<List<OutlayListBean>>, resultLiveData: MutableLiveData<Int>) {
        // The page is advanced before the request, so page 1 is only ever requested through
        // getPayList.
        pageNum++
        getData(list,resultLiveData)
    }

    private fun getData(list: MutableLiveData<List<OutlayListBean>>, resultLiveData: MutableLiveData<Int>) {
        launch({
            stepBackOnFailure {
                val api = RetrofitManager.getApiService(CommonApi::class.java)
                api.getMoneyOutcomeList(pageNum).data
            }
        },{
            // A result for page 1 goes to handleRefresh and any later page to handleLoadMore; what
            // either returns becomes the new list value.
            list.value = if(pageNum == 1) {
                handleRefresh(it.outlayList,list, resultLiveData)
            }else{
                handleLoadMore(it.outlayList,list, resultLiveData)
            }
        })
    }
}
