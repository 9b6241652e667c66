/*
 * Runs a paged library search and posts the found books to LiveData, turning each returned
 * EnterpriseCommonBook into a Book. getList resets pageNum to 1 and fetches the first page.
 * loadMore asks for pageNum + 1 and raises pageNum only after a response arrives. Results pass
 * through the inherited handleRefresh or handleLoadMore, which build the list that is posted.
 */
package com.mitanor.qiye.enterprise.main.library.search

import androidx.lifecycle.MutableLiveData

import com.mitanor.base.mvvm.ApiException
import com.mitanor.qiye.common.base.BasePageRepo
import com.mitanor.qiye.enterprise.api.EnterpriseApi
import com.mitanor.qiye.enterprise.common.bean.EnterpriseCommonBook
import com.mitanor.qiye.personal.moduleitem.bean.book.Book
import com.mitanor.shukehttp.retrofit.RetrofitManager

import kotlinx.coroutines.CoroutineScope

class EnterpriseSearchBookRepo(coroutineScope: CoroutineScope, errorLiveData: MutableLiveData<ApiException>) :
    BasePageRepo(coroutineScope, errorLiveData) {
    fun getList(keyword: String, contentListLiveData: MutableLiveData<MutableList<Book<EnterpriseCommonBook>>>, resultLiveData: MutableLiveData<Int>) {
        launch({
            // Resetting before the request means a new keyword always starts from page 1, and
            // later loadMore calls count on from here.
            pageNum = 1
            RetrofitManager.getApiService(EnterpriseApi::class.java)
                    .searchByLibrary(pageNum, keyword).data
        }, { bean: FDSearchBean ->
            val data = bean.list?.map {
                Book.transfer(it)
            }?.toMutableList()
            contentListLiveData.value = handleRefresh(data, contentListLiveData, resultLiveData)
        }, {
            it.printStackTrace()
        })
    }

    fun loadMore(keyword: String, contentListLiveData: MutableLiveData<MutableList<Book<EnterpriseCommonBook>>>, resultLiveData: MutableLiveData<Int>) {
        launch({
            // The request asks for the page after pageNum, which is raised only once it succeeds, so
            // after a search the first call asks for page 2, the next for page 3.
            RetrofitManager.getApiService(EnterpriseApi::class.java)
                .searchByLibrary(pageNum + 1, keyword).data
        }, { bean: FDSearchBean ->
            val data = bean.list?.map {
                Book.transfer(it)
            }?.toMutableList()
            pageNum++
            contentListLiveData.value = handleLoadMore(data, contentListLiveData, resultLiveData)
        })
    }
}
