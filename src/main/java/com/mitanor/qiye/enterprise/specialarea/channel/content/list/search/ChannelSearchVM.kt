/*
 * Gives the UI channel search. search forwards to a lazily built repository that runs on
 * viewModelScope. The repository fills contentListLiveData and posts status codes to the result
 * LiveData this class inherits.
 */
package com.mitanor.qiye.enterprise.specialarea.channel.content.list.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.qiye.personal.moduleitem.bean.book.Book
import com.mitanor.shukehttp.bean.ContentsItemBean

class ChannelSearchVM : BaseViewModel() {

    private val repo by lazy { ChannelSearchRepo(viewModelScope, errorLiveData) }

    val contentListLiveData = MutableLiveData<MutableList<Book<ContentsItemBean>>>()

    fun search(isRefresh: Boolean, id: Int, keyword: String) {
        repo.getList(isRefresh, id, keyword, contentListLiveData, result)
    }

}
