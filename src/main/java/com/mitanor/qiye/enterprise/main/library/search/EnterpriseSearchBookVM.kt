/*
 * Holds the search results for the UI and passes search and loadMore, each with its keyword, to a
 * lazily built repo given viewModelScope and errorLiveData. Both calls post into
 * contentListLiveData and the inherited result.
 */
package com.mitanor.qiye.enterprise.main.library.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.qiye.enterprise.common.bean.EnterpriseCommonBook
import com.mitanor.qiye.personal.moduleitem.bean.book.Book

class EnterpriseSearchBookVM : BaseViewModel() {
    private val repo: EnterpriseSearchBookRepo by lazy { EnterpriseSearchBookRepo(viewModelScope, errorLiveData) }

    val contentListLiveData = MutableLiveData<MutableList<Book<EnterpriseCommonBook>>>()

    fun search(keyword: String) {
        repo.getList(keyword, contentListLiveData, result)
    }

    fun loadMore(keyword: String) {
        repo.loadMore(keyword, contentListLiveData, result)
    }
}
