/*
 * Fetches pages of gold-coin consumption records through CommonApi, with the page number kept in
 * pageNum from BasePageRepo. A refresh resets the page and load-more advances it. Both paths then
 * run getData, which writes the handled page into the list LiveData.
 */
package com.mitanor.qiye.common.activity.gold.pay

import androidx.lifecycle.MutableLiveData
import com.mitanor.base.mvvm.ApiException
import com.mitanor.qiye.api.CommonApi
import com.mitanor.qiye.common.base.BasePageRepo
import com.mitanor.shukehttp.bean.GoldCoinConsumeListBean
import com.mitanor.shukehttp.retrofit.RetrofitManager
import kotlinx.coroutines.CoroutineScope

class PayGoldRepo(coroutineScope: CoroutineScope, errorLiveData: MutableLiveData<ApiException>) : BasePageRepo(coroutineScope, errorLiveData) {

    /**
     * ################ 获取消费列表 ################
     */
    fun getPayList(list: MutableLiveData<List<GoldCoinConsumeListBean>>, resultLiveData: MutableLiveData<Int>) {
        // With the page reset to 1, getData handles the response as a refresh rather than an
        // append.
        this.pageNum = 1
        getData(list, resultLiveData)
    }

    /**
     * ################ 加载更多消费列表 ################
     */
    fun loadMorePay(list: MutableLiveData<List<GoldCoinConsumeListBean>>, resultLiveData: MutableLiveData<Int>) {
        // Incremented before the request; a failed page is rolled back, so the next load-more
        // asks for it again.
        pageNum++
        getData(list, resultLiveData)
    }

    private fun getData(list: MutableLiveData<List<GoldCoinConsumeListBean>>, resultLiveData: MutableLiveData<Int>) {
        launch({
            stepBackOnFailure {
                val apiService = RetrofitManager.getApiService(CommonApi::class.java)
                apiService.getGoldOutcomeList(pageNum).data
            }
        }, {
            // The page number picks the handler. For example, getPayList followed by two
            // loadMorePay calls leaves pageNum at 3, so that response goes to handleLoadMore.
            list.value = if (pageNum == 1) {
                handleRefresh(it.goldCoinConsumeList, list, resultLiveData)
            } else {
                handleLoadMore(it.goldCoinConsumeList, list, resultLiveData)
            }
        })
    }
}
