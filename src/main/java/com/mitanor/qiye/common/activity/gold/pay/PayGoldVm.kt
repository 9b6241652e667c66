/*
 * Holds the LiveData the fragment observes and forwards both load calls to a repo. The repo shares
 * viewModelScope and errorLiveData, so its requests follow the view model's lifetime and its
 * errors reach the fragment's error observer.
 */
package com.mitanor.qiye.common.activity.gold.pay

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.shukehttp.bean.GoldCoinConsumeListBean

class PayGoldVm : BaseViewModel() {

    private val repo: PayGoldRepo by lazy {
        PayGoldRepo(viewModelScope, errorLiveData)
    }
    var list: MutableLiveData<List<GoldCoinConsumeListBean>> = MutableLiveData()
    var resultLiveData: MutableLiveData<Int> = MutableLiveData()

    fun getPayList() = repo.getPayList(list, resultLiveData)
    fun loadMorePay() = repo.loadMorePay(list, resultLiveData)
}
