/*
 * A thin ViewModel that owns the income list and result-code LiveData and passes both to
 * IncomeMoneyRepo on every call.
 */
package com.mitanor.qiye.common.activity.balance.income

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.shukehttp.bean.IncomeListBean

class IncomeMoneyVm : BaseViewModel() {
    /**
     * Shares viewModelScope and the base errorLiveData, so repo failures reach the fragment's
     * error observer.
     */
    private val repo by lazy {
        IncomeMoneyRepo(viewModelScope, errorLiveData)
    }
    var list: MutableLiveData<List<IncomeListBean>> = MutableLiveData()
    var resultLiveData: MutableLiveData<Int> = MutableLiveData()

    fun getIncomeList() {
        repo.getIncomeList(list, resultLiveData)
    }

    fun loadMoreIncome() {
        repo.loadMoreIncome(list, resultLiveData)
    }
}
