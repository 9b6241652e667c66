/*
 * Holds the enterprise result LiveData and the last keyword, and sends each fetch to a lazily
 * created repo bound to viewModelScope and errorLiveData. searchEnterprise restarts paging.
 * nextPage repeats the stored keyword and does nothing until a search has run.
 */
package com.brivario.feelcircle.enterprise.search.fragment.enterprisepack

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitanor.base.mvvm.BaseViewModel
import com.brivario.feelcircle.bean.EnterpriseBean
import com.brivario.feelcircle.bean.EnterpriseBeanList

class EnterpriseClassroomVM:BaseViewModel(){
    private var tempKeyword:String? = null
    val enterpriseList:MutableLiveData<EnterpriseBeanList<EnterpriseBean>> = MutableLiveData()
    private val repo:EnterpriseClassroomRepo by lazy{
        EnterpriseClassroomRepo(viewModelScope,errorLiveData)
    }

    fun searchEnterprise(keyword: String){
        // Setting the held pageNum to 0 makes the repo request page 1 again, instead of going on
        // with the previous keyword's pages.
        enterpriseList?.value?.apply {
            this.pageNum = 0
        }
        repo.searchEnterprise(keyword,enterpriseList)
        // The keyword is stored only after the request is launched, and nextPage reads it later.
        tempKeyword = keyword
    }

    fun nextPage(){
        tempKeyword?.apply {
            repo.searchEnterprise(this,enterpriseList)
        }
    }
}
