/*
 * Runs a keyword search through PersonalApi and splits the response into two LiveData outputs:
 * contents become Book items and packs become Pack items. Each converted item keeps its source
 * bean in extra. A null or empty part publishes an empty list rather than leaving the old results
 * in place.
 */
package com.mitanor.qiye.personal.search

import androidx.lifecycle.MutableLiveData

import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.qiye.personal.api.PersonalApi
import com.mitanor.qiye.personal.bean.BookSimpleBean
import com.mitanor.qiye.personal.bean.PackSearchBean
import com.mitanor.qiye.personal.bean.PersonalSearchBean
import com.mitanor.qiye.personal.moduleitem.bean.book.Book
import com.mitanor.qiye.personal.moduleitem.bean.pack.Pack
import com.mitanor.shukehttp.retrofit.RetrofitManager

import kotlinx.coroutines.CoroutineScope

/**
 * @description: 搜索仓库
 */
class PersonalSearchRepo constructor(
        coroutineScope: CoroutineScope,
        errorLiveData: MutableLiveData<ApiException>
) : BaseRepo(coroutineScope, errorLiveData) {
    fun search(keywords: String,
               bookList: MutableLiveData<List<Book<BookSimpleBean>>>,
               packList: MutableLiveData<List<Pack<PackSearchBean>>>) {
        // The first lambda yields the response data, and the second receives that data as a
        // PersonalSearchBean.
        launch({
            RetrofitManager.getApiService(PersonalApi::class.java).search(keywords).data
        }, { bean: PersonalSearchBean ->
            bean.contents?.takeIf { it.isNotEmpty() }?.let { list ->
                list.map {
                    Book.transfer<BookSimpleBean>(it).apply {
                        // Keeps the raw search bean reachable from the converted Book.
                        this.extra = it
                    }
                }.toMutableList().apply {
                    bookList.value = this
                }
            } ?: run {
                // A null or empty contents list still sends an empty list, so observers replace
                // earlier results.
                bookList.postValue(arrayListOf())
            }
            bean.packs?.takeIf { it.isNotEmpty() }?.let { list ->
                list.map {
                    // Handled the same way as contents.
                    Pack.transfer<PackSearchBean>(it, true).apply {
                        this.extra = it
                    }
                }.toMutableList().apply {
                    packList.value = this
                }
            } ?: run {
                packList.postValue(arrayListOf())
            }
        })
    }
}
