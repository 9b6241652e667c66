/*
 * Keeps the last search keyword and the book LiveData, which the repository both reads its page
 * number from and writes pages into.
 */
package com.brivario.feelcircle.enterprise.search.fragment.book

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.shukebase.bean.base.BeanList
import com.brivario.feelcircle.bean.BookBean

class EnterpriseBookVM : BaseViewModel() {

    val bookList = MutableLiveData<BeanList<BookBean>>()

    private var tempKeyword: String? = null

    private val repo by lazy { EnterpriseBookRepo(viewModelScope,errorLiveData) }

    fun searchBook(keyword: String) {
        // Resetting to 0 makes the repository request page 1; when nothing has loaded yet, it
        // starts at page 1 anyway.
        bookList.value?.pageNum = 0
        repo.searchBook(keyword,bookList)
        tempKeyword = keyword
    }

    fun nextPage() {
        if (tempKeyword != null)
            repo.searchBook(tempKeyword!!,bookList)
    }
}
