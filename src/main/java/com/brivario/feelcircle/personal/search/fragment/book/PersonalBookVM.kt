/*
 * Keeps the book search results and the last searched keyword, so later pages reuse that keyword.
 */
package com.brivario.feelcircle.personal.search.fragment.book

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.shukebase.bean.base.BeanList
import com.brivario.feelcircle.bean.BookBean

class PersonalBookVM:BaseViewModel() {
    private var tempKeyword: String? = null
    val bookList = MutableLiveData<BeanList<BookBean>>()

    private val repo by lazy { PersonalBookRepo(viewModelScope, errorLiveData) }

    fun searchBook(keyword: String) {
        // Setting the held page to 0 makes the repository ask for page 1; the object is changed in
        // place, so observers are not notified.
        bookList.value?.pageNum = 0
        repo.searchBook(keyword, bookList)
        tempKeyword = keyword
    }

    fun nextPage() {
        tempKeyword?.let {
            repo.searchBook(it, bookList)
        }
    }
}
