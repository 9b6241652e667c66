/*
 * Exposes the channel content list and its date to the UI and forwards loads to a repo that writes
 * straight into these live data. The lazy repo keeps one page cursor across getList calls, so
 * load-more continues from the last successful page.
 */
package com.mitanor.qiye.enterprise.specialarea.channel.content.list

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.qiye.personal.moduleitem.bean.book.Book
import com.mitanor.shukehttp.bean.ContentsItemBean

class ContentListVM : BaseViewModel() {
    private val repo: ContentListRepo by lazy {
        ContentListRepo(viewModelScope, errorLiveData)
    }
    val contentListLiveData = MutableLiveData<MutableList<Book<ContentsItemBean>>>()
    val dateLiveData = MutableLiveData<String>()

    fun getList(isRefresh: Boolean, id: Int, keywords: String) {
        repo.getList(id, dateLiveData, isRefresh, keywords, contentListLiveData, result)
    }

    /**
     * A fresh repo with default arguments fills only the date; the list, the result and the shared
     * repo's page cursor stay untouched.
     */
    fun getDate(id: Int) {
        ContentListRepo(viewModelScope, errorLiveData).getList(id, dateLiveData)
    }
}
