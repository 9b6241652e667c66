/*
 * Main-screen view model that owns an EnterpriseMainRepo and exposes the LiveData it fills. The
 * repo is built lazily on first use and shares viewModelScope and the inherited errorLiveData.
 */
package com.mitanor.qiye.enterprise.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.mitanor.qiye.common.base.BaseMainViewModel
import com.mitanor.qiye.common.bean.MainMessageBean

class EnterpriseMainVM : BaseMainViewModel() {
    private val repo by lazy {
        EnterpriseMainRepo(viewModelScope, errorLiveData)
    }
    val msgLiveData: MutableLiveData<MainMessageBean> = MutableLiveData<MainMessageBean>()
    val adjustPackLiveData = MutableLiveData<Boolean>()
    val packRefreshLiveData = MutableLiveData<Boolean>()

    /**
     * Returns at once. The result arrives later through msgLiveData, so callers must observe it.
     */
    fun getNewMessage() {
        repo.getNewMessage(msgLiveData)
    }

    fun adjustPack() {
        repo.adjustPack(adjustPackLiveData)
    }
}
