package com.mitanor.qiye.common.activity

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.qiye.api.CommonRepo
import com.mitanor.shukehttp.bean.AccountBean

class AccountInfoVm : BaseViewModel() {
    /**
     * Lazy creation binds the repo to this ViewModel's scope and error LiveData on first use.
     */
    private val repo: CommonRepo by lazy { CommonRepo(viewModelScope, errorLiveData) }

    var accountInfo: MutableLiveData<AccountBean> = MutableLiveData()

    // JVM name differs from the accountInfo property getter to avoid a signature clash
    @JvmName("getAccountInfo_2")
    fun getAccountInfo() {
        // The result is posted into accountInfo, so callers observe that LiveData instead of
        // getting a return value.
        repo.getAccountInfo(accountInfo)
    }

}
