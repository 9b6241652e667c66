/*
 * Loads a booklist's or a packlist's details, and checks whether a list is unlocked. Each call
 * collects a flow from BooklistDetailRepo in viewModelScope and publishes results to LiveData
 * fields for the screen to observe. Failures go to handleError, and unlock-check failures are also
 * routed to checkError.
 */
package com.mitanor.qiye.personal.booklist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.qiye.personal.moduleitem.bean.book.Book
import com.mitanor.qiye.personal.moduleitem.bean.pack.Pack
import com.mitanor.shukehttp.bean.BookListDetailsInfo
import com.mitanor.shukehttp.bean.CheckListUnlock
import com.mitanor.shukehttp.bean.ContentsItemBean
import com.mitanor.shukehttp.bean.PackListDetailsInfo
import com.mitanor.shukehttp.bean.PackSimpleIBean
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class BooklistDetailVM : BaseViewModel() {

    /**
     * Built lazily on first use and handed viewModelScope and errorLiveData from BaseViewModel.
     */
    private val repo by lazy { BooklistDetailRepo(viewModelScope, errorLiveData) }

    val booklist = MutableLiveData<List<Book<ContentsItemBean>>>()
    val bookProfile = MutableLiveData<BookListDetailsInfo>()
    val packProfile = MutableLiveData<PackListDetailsInfo>()
    val packlist = MutableLiveData<List<Pack<PackSimpleIBean>>>()
    val checkListUnlock = MutableLiveData<CheckListUnlock>()
    /**
     * Passed to handleError only by checkListUnlock, so unlock-check failures can be observed
     * apart from the load failures.
     */
    val checkError = MutableLiveData<ApiException>()

    fun getBooklistDetail(booklistId: Int) {
        viewModelScope.launch {
            repo.getBooklistDetail(booklistId)
                .catch { handleError(it) }
                .collect {
                    // The profile is set before the list, so an observer of bookProfile sees it
                    // first.
                    bookProfile.value = it
                    // A null contentList publishes an empty list rather than null, and each Book
                    // keeps its source item in extra.
                    booklist.value = it.contentList?.map { book ->
                        val result = Book.transfer(book)
                        result.extra = book
                        result
                    }?.toMutableList() ?: ArrayList()
                }
        }
    }

    fun getPacklistDetail(packlistId: Int) {
        viewModelScope.launch {
            repo.getPacklistDetail(packlistId)
                .catch { handleError(it) }
                .collect {
                    packProfile.value = it
                    // As with booklist, a null packVOList becomes an empty list, and each Pack
                    // keeps its source bean in extra.
                    packlist.value = it.packVOList?.map { pack ->
                        val result = Pack.transfer<PackSimpleIBean>(pack, false)
                        result.extra = pack
                        result
                    }?.toMutableList() ?: ArrayList()
                }
        }
    }

    fun checkListUnlock(keyId: Int, type: Int) {
        viewModelScope.launch {
            repo.checkListUnlock(keyId, type)
                .catch { handleError(it, checkError) }
                .collect {
                    checkListUnlock.value = it
                }
        }
    }
}
