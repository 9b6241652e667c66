/*
 * Holds the pack list and sends searches to EnterprisePackRepo. searchPack sets the held pageNum
 * to 0 so the repository requests page 1, and it remembers the keyword for nextPage. nextPage does
 * nothing until searchPack has run once.
 */
package com.brivario.feelcircle.enterprise.search.fragment.pack

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.shukebase.bean.base.BeanList
import com.brivario.feelcircle.bean.PackBean

class EnterprisePackVM : BaseViewModel() {

    val packList = MutableLiveData<BeanList<PackBean>>()

    private val repository = EnterprisePackRepo(viewModelScope, errorLiveData)
    fun searchPack(keyword: String) {
        val packListVal = packList.value
        packListVal?.pageNum = 0
        repository.searchPack(keyword, packList)
        tempKeyword = keyword
    }
    private var tempKeyword :String ?= null
    fun nextPage() {
        tempKeyword?.let {
            repository.searchPack(it, packList)
        }
    }
}
