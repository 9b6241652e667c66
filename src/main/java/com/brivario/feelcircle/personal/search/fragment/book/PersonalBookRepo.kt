/*
 * Fetches the next page of book search results for a keyword and publishes it, with the keyword
 * stamped on each item, as a new BeanList in the caller's LiveData.
 */
package com.brivario.feelcircle.personal.search.fragment.book

import androidx.lifecycle.MutableLiveData
import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.shukebase.bean.base.BeanList
import com.mitanor.shukehttp.retrofit.RetrofitManager
import com.brivario.feelcircle.api.PersonalApi
import com.brivario.feelcircle.bean.BookBean
import kotlinx.coroutines.CoroutineScope

class PersonalBookRepo(coroutineScope: CoroutineScope, errorLiveData: MutableLiveData<ApiException>) : BaseRepo(coroutineScope, errorLiveData) {


    fun searchBook(keyword: String, list: MutableLiveData<BeanList<BookBean>>) {
        // No value yet counts as page 0, so the first request is page 1; once page 3 is held, the
        // next request is page 4.
        val currentPage=(list.value?.pageNum?:0)+1
            launch({
                RetrofitManager.getApiService(PersonalApi::class.java).getBookList(1, currentPage, keyword).data
            }, { result ->
                result.list.forEach {
                    it.keyword=keyword
                }

                val list1=BeanList<BookBean>()
                list1.pageNum=currentPage
                list1.list.addAll(result.list)
                list.value=list1
            })
    }


}
