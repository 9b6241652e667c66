/*
 * Holds the LiveData the income fragment observes. Refresh and load-more calls go to a lazily
 * created repo tied to viewModelScope and the inherited errorLiveData.
 */
package com.mitanor.qiye.common.activity.gold.income

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.shukehttp.bean.GoldCoinIncomeListBean

class IncomeGoldVm : BaseViewModel() {
    private val repo by lazy { IncomeGoldRepo( viewModelScope, errorLiveData) }

    /**
     * The same instances are passed to the repo on every call; reassigning these vars would detach
     * the fragment's observers.
     */
    var list = MutableLiveData<MutableList<GoldCoinIncomeListBean>>()
    var resultLiveData = MutableLiveData<Int>()

    fun getIncomeList() {
        repo.getIncomeList(list, resultLiveData)

    }

    fun loadMoreIncome() {
        repo.loadMoreIncome(list, resultLiveData)
    }
}
