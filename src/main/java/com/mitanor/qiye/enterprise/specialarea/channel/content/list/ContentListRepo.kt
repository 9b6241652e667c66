package com.mitanor.qiye.enterprise.specialarea.channel.content.list

import androidx.lifecycle.MutableLiveData

import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.base.utils.isListEmpty
import com.mitanor.qiye.enterprise.api.EnterpriseApi
import com.mitanor.qiye.personal.moduleitem.bean.book.Book
import com.mitanor.shukehttp.bean.ContentsItemBean
import com.mitanor.shukehttp.retrofit.RetrofitManager

import kotlinx.coroutines.CoroutineScope

class ContentListRepo(coroutineScope: CoroutineScope, errorLiveData: MutableLiveData<ApiException>) :
    BaseRepo(coroutineScope, errorLiveData) {

    /**
     * Page cursor shared by every call on this repo; a refresh resets it to 1, load-more advances
     * it once the request succeeds.
     */
    private var page = 1

    fun getList(
        id: Int,
        dateLiveData: MutableLiveData<String>,
        isRefresh: Boolean = true,
        keywords: String = "",
        contentListLiveData: MutableLiveData<MutableList<Book<ContentsItemBean>>>? = null,
        resultLiveData: MutableLiveData<Int>? = null,
    ) {
        // The requested page is kept apart and stored in the cursor only when the request
        // succeeds, so a failed load-more leaves the cursor where it was.
        val requestPage = if (isRefresh) 1 else page + 1
        launch({
            //业务错误可异常抛出
            RetrofitManager.getApiService(EnterpriseApi::class.java).getChannelListById(id, keywords, requestPage).data
        }, {
            page = requestPage
            //请求成功,需要对数据处理判空处理可在里面进行
            dateLiveData.value = it.zoneDetail?.period
            // Refresh starts a new list; load-more appends to the list already held by
            // contentListLiveData, or to a new one if it holds nothing.
            val list: MutableList<Book<ContentsItemBean>> =
                (if (isRefresh) mutableListOf() else contentListLiveData?.value)
                    ?: mutableListOf()
            list.addAll(it.contentList?.map {
                Book.transfer1(it)
            } ?: mutableListOf())
            contentListLiveData?.postValue(list)
            resultLiveData?.run {
                // 100 means nothing came back on the first page; the check runs after the page
                // update, so page 1 here means a refresh.
                if (it.contentList.isListEmpty() && page == 1) this.postValue(100)//为空
                else {
                    // A page of fewer than 30 items, e.g. 12, marks the end and posts 200; a full
                    // page of 30 posts nothing, so loading can go on.
                    if (((it.contentList?.size) ?: 0) % 30 != 0) {
                        this.postValue(200)//没有更过了
                    }
                }
            }
        })
    }
}
