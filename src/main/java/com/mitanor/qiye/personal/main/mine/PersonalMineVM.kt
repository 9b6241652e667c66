/*
 * Exposes account info and learning detail as LiveData. getData asks two repositories to fill
 * them, each writing into its own LiveData, and both repositories share the view model scope and
 * its error LiveData.
 */
package com.mitanor.qiye.personal.main.mine

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.qiye.api.CommonRepo
import com.mitanor.qiye.enterprise.main.learn.bean.LearningDetailBean
import com.mitanor.shukehttp.bean.AccountBean

class PersonalMineVM : BaseViewModel() {

    /**
     * Lazy, so the repository is built only when a fetch first needs it.
     */
    private val repo by lazy { PersonalMineRepo(viewModelScope, errorLiveData)}

    private val commonRepo by lazy { CommonRepo(viewModelScope, errorLiveData)}

    val accountInfo = MutableLiveData<AccountBean>()

    val learnRecord = MutableLiveData<LearningDetailBean>()


    fun getData(){
        fetchAccountInfo()
        fetchLearnRecord()
    }


    private fun fetchAccountInfo(){
        commonRepo.getAccountInfo(accountInfo)
    }


    private fun fetchLearnRecord(){
        repo.getLearningDetail(learnRecord)
    }





}
