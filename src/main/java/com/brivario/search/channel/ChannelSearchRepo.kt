package com.brivario.search.channel

import androidx.lifecycle.MutableLiveData
import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.base.utils.isListEmpty
import com.mitanor.shukehttp.bean.ContentsItemBean
import com.mitanor.shukehttp.retrofit.RetrofitManager
import com.brivario.search.api.SearchApi
import kotlinx.coroutines.CoroutineScope

/**
 * Loads channel search results page by page and appends them to the list held in the caller's
 * LiveData.
 */
class ChannelSearchRepo(
    coroutineScope: CoroutineScope,
    errorLiveData: MutableLiveData<ApiException>
) : BaseRepo(coroutineScope, errorLiveData) {
    private var page = 1
    fun getList(
        isRefresh: Boolean,
        id: Int,
        keyword: String,
        contentListLiveData: MutableLiveData<MutableList<ContentsItemBean>>,
        resultLiveData: MutableLiveData<Int>
    ) {
        // A refresh restarts at page 1; otherwise the next page is requested and the page number
        // moves on only once it arrives, so the first call must be a refresh.
        val requestPage = if (isRefresh) {
            1
        } else {
            page + 1
        }
        launch({
            val service = RetrofitManager.getApiService(SearchApi::class.java)
            service.search(id, requestPage, keyword).data
        }, {
            page = requestPage
            var contentList = contentListLiveData.value
            // A refresh or an empty LiveData starts a new list; otherwise the new page is appended
            // to what is already shown.
            if (isRefresh || contentList == null) {
                contentList = mutableListOf()
            }
            it.contentList?.run {

                contentList.addAll(this)
            }
            contentListLiveData.postValue(contentList)
            when {
                // 100 is posted only when the first page comes back empty; an empty later page is
                // not reported this way.
                isListEmpty(it.contentList) && page == 1 -> {
                    resultLiveData.postValue(100)
                }
                // A page with fewer items than a multiple of 30 posts 200, e.g. 12 items gives 12
                // % 30 = 12. A full page of 30 posts nothing. An empty or null list also posts 200.
                isListEmpty(it.contentList) || it.contentList?.size?.rem(30) != 0 -> {
                    resultLiveData.postValue(200)
                }
            }
        })
    }
}
