/*
 * Holds the LiveData the fragment observes and forwards calls to PayMoneyRepo, built lazily on
 * viewModelScope and this view model's errorLiveData so request failures reach the fragment's
 * error observer.
 */
package com.mitanor.qiye.common.activity.balance.pay

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.shukehttp.bean.OutlayListBean

class PayMoneyVm : BaseViewModel() {
    private val repo by lazy {
        PayMoneyRepo(viewModelScope, errorLiveData)
    }

    var list = MutableLiveData<List<OutlayListBean>>()
    var resultLiveData = MutableLiveData<Int>()

    fun getPayList() {
        repo.getPayList(list, resultLiveData)
    }

    fun loadMorePay() {
        repo.loadMorePay(list, resultLiveData)
    }
}
