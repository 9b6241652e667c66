/*
 * Keeps the book list LiveData and passes load requests to a repo that runs in viewModelScope. The
 * repo shares the base errorLiveData, so the activity observes both results and failures here.
 */
package com.mitanor.qiye.common.activity.booklist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.shukehttp.bean.BooklistVOListBean

class BooklistVM : BaseViewModel() {

    private val repo: BooklistRepo = BooklistRepo(viewModelScope, errorLiveData)
    val list: MutableLiveData<List<BooklistVOListBean>> = MutableLiveData()

    fun getBooklist(fromHome: Boolean = false) {
        repo.getBooklist(fromHome, list)
    }
}
