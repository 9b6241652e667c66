/*
 * Loads keyword search results for a channel one page at a time through the enterprise API and
 * posts them to LiveData that the caller passes in. A refresh builds a new list. A load-more
 * appends the converted items to the list the LiveData already holds. A separate LiveData gets a
 * status code when nothing is found or no pages remain.
 */
package com.mitanor.qiye.enterprise.specialarea.channel.content.list.search

import androidx.lifecycle.MutableLiveData
import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.base.utils.isListEmpty
import com.mitanor.qiye.enterprise.api.EnterpriseApi
import com.mitanor.qiye.personal.moduleitem.bean.book.Book
import com.mitanor.shukehttp.bean.ContentsItemBean
import com.mitanor.shukehttp.retrofit.RetrofitManager
import kotlinx.coroutines.CoroutineScope

class ChannelSearchRepo(coroutineScope: CoroutineScope, errorLiveData: MutableLiveData<ApiException>) : BaseRepo(coroutineScope, errorLiveData) {

    /**
     * The last page that loaded successfully. Only a successful refresh sets it back to 1.
     */
    var page = 1

    fun getList(isRefresh: Boolean, id: Int, keyword: String, contentListLiveData: MutableLiveData<MutableList<Book<ContentsItemBean>>>, resultLiveData: MutableLiveData<Int>) {
        // The requested page is stored in page only when the request succeeds, so a failed
        // load-more leaves page where it was.
        val requestPage = if (isRefresh) 1 else page + 1
        launch({
            RetrofitManager.getApiService(EnterpriseApi::class.java).searchChannel(id, requestPage, keyword).data
        }, {
            page = requestPage
            val list: MutableList<Book<ContentsItemBean>> = if (isRefresh || contentListLiveData.value == null) {
                mutableListOf()
            } else {
                // Appends to the same list object the LiveData already holds, so observers get
                // that list back with the new items added.
                contentListLiveData.value!!
            }

            it.contentList?.let {
                val arrayList = arrayListOf<Book<ContentsItemBean>>()
                it.forEach { itt ->
                    arrayList.add(Book.transfer1(itt))
                }
                list.addAll(arrayList)
            }
            contentListLiveData.postValue(list)

            // 100: nothing found, 200: no further pages
            if (isListEmpty(it.contentList) && page == 1) {
                resultLiveData.postValue(100)
            } else if (isListEmpty(it.contentList) || it.contentList!!.size % 30 != 0) {
                resultLiveData.postValue(200)
            }
        })
    }

}
