/*
 * Keeps the pack search results and the last keyword, so later calls can keep paging through the
 * same search.
 */
package com.brivario.feelcircle.personal.search.fragment.pack

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.shukebase.bean.base.BeanList
import com.brivario.feelcircle.bean.PackBean

class PersonalPackVM: BaseViewModel() {
    private val repository =
        PersonalPackRepo(viewModelScope, errorLiveData)

    val packList = MutableLiveData<BeanList<PackBean>>()

    private var tempKeyword:String?=null

    fun searchPack(keyword: String){
        // Setting pageNum to 0 makes the repository request page 1.
        packList.value?.pageNum = 0
        repository.searchPack(keyword,packList)
        tempKeyword = keyword
    }

    fun nextPage(){
        // Does nothing until searchPack has run at least once.
        tempKeyword?.let { repository.searchPack(it,packList) }
    }
}
