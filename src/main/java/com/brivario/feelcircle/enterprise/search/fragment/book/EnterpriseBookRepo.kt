/*
 * Fetches one page of books for a keyword and posts it to the caller's LiveData, taking the page
 * number from what that LiveData already holds.
 */
package com.brivario.feelcircle.enterprise.search.fragment.book

import androidx.lifecycle.MutableLiveData

import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.shukebase.bean.base.BeanList
import com.mitanor.shukehttp.retrofit.RetrofitManager
import com.brivario.feelcircle.api.EnterpriseApi
import com.brivario.feelcircle.bean.BookBean

import kotlinx.coroutines.CoroutineScope

class EnterpriseBookRepo(coroutineScope: CoroutineScope, errorLiveData: MutableLiveData<ApiException>):
    BaseRepo(coroutineScope, errorLiveData) {

    fun searchBook(
        keyword: String,
        list: MutableLiveData<BeanList<BookBean>>){
       // The page requested is one past the stored page. After a reset to 0 this requests page 1,
       // after page 2 it requests page 3, and with no value yet it starts at 1.
       val pageNum = if (list.value?.pageNum != null) {
            list.value?.pageNum!! + 1
        } else 1
        launch({
            RetrofitManager.getApiService(EnterpriseApi::class.java)
                .getBookList(1, pageNum, keyword)
                .data
        }, {
            it.list.forEach {bean -> bean.keyword = keyword }
            val data = BeanList<BookBean>().apply { this.pageNum = pageNum  }
                data.list.addAll(it.list)
                list.value = data
        })
    }
}
