/*
 * Holds the search results as two observable lists, one for books and one for packs, and passes
 * them to the repo, which fills both on each search.
 */
package com.mitanor.qiye.personal.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.qiye.personal.bean.BookSimpleBean
import com.mitanor.qiye.personal.bean.PackSearchBean
import com.mitanor.qiye.personal.moduleitem.bean.book.Book
import com.mitanor.qiye.personal.moduleitem.bean.pack.Pack

/**
 * @description: 搜索viewmodel
 */
class PersonalSearchVM : BaseViewModel() {
    /**
     * Created on first use and bound to viewModelScope, so search requests are cancelled when the
     * ViewModel is cleared.
     */
    private val repo by lazy { PersonalSearchRepo(viewModelScope, this.errorLiveData) }

    val bookList = MutableLiveData<List<Book<BookSimpleBean>>>()
    val packList = MutableLiveData<List<Pack<PackSearchBean>>>()

    fun search(keywords: String) {
        repo.search(keywords, bookList, packList)
    }
}
