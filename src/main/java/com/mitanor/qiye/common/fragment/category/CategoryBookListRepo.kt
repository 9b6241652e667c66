/*
 * Loads one page of filtered books and publishes it as LiveData for a view model. The inherited
 * launch runs the first lambda to fetch the page. It passes that result to the second lambda. The
 * second lambda wraps each item as a Book and assigns a fresh BeanList to the caller's LiveData.
 */
package com.mitanor.qiye.common.fragment.category

import androidx.lifecycle.MutableLiveData

import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.qiye.enterprise.api.EnterpriseApi
import com.mitanor.qiye.personal.api.PersonalApi
import com.mitanor.qiye.personal.bean.BookSimpleBean
import com.mitanor.qiye.personal.moduleitem.bean.book.Book
import com.mitanor.shukebase.bean.base.BeanList
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukehttp.retrofit.RetrofitManager

import kotlinx.coroutines.CoroutineScope

import retrofit2.http.QueryMap

class CategoryBookListRepo (coroutineScope: CoroutineScope, errorLiveData: MutableLiveData<ApiException>) : BaseRepo(coroutineScope, errorLiveData) {

    fun getFilterBookList(
        @QueryMap map: Map<String, String>,
        pageNum: Int,
        list: MutableLiveData<BeanList<Book<BookSimpleBean>>>) {
        launch({
            // Non-enterprise builds query PersonalApi and enterprise builds query EnterpriseApi,
            // each with the same filter map and page number.
            if (!AppInfoUtil.isQiYeVersion()) {
                RetrofitManager.getApiService(PersonalApi::class.java).getFilterBookList(map, pageNum).data

            } else {
                RetrofitManager.getApiService(EnterpriseApi::class.java).getFilterBookList(map, pageNum).data
            }
        }, {
            // Each BookSimpleBean becomes a Book through transfer, and the source bean is kept in
            // extra.
            val listBook = it.list.map { simpleBook ->
                Book.transfer<BookSimpleBean>(simpleBook).apply {
                    extra = simpleBook
                }
            }
            val bookBeanList = BeanList<Book<BookSimpleBean>>()
            bookBeanList.list = listBook.toMutableList()
            bookBeanList.pageNum = it.pageNum
            // A new BeanList replaces the value each call, so observers get only the current page,
            // not pages accumulated.
            list.value = bookBeanList
        })
    }
}
