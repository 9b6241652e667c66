/*
 * Exposes book detail and collect state as LiveData for the UI, passing each request on to a
 * BookDetailRepo built from the view model's scope and shared error LiveData.
 */
package com.mitanor.qiye.common.activity.book

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.qiye.common.bean.ContentSimpleDetail

class BookDetailVM : BaseViewModel() {
    private val repo: BookDetailRepo = BookDetailRepo(viewModelScope,errorLiveData)
    /**
     * 书籍详情
     */
    val bookDetail: MutableLiveData<ContentSimpleDetail> = MutableLiveData()

    /**
     * 收藏状态：收藏后为 true，取消收藏后为 false
     */
    val collectResult: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * 获取书籍详情
     */
    fun getBookDetail(id: Int) {
        repo.getBookDetail(id, bookDetail)
    }

    /**
     * 收藏
     */
    fun collectContent(id: Int) {
        // Both collect calls write the same LiveData, so its latest value shows whichever request
        // succeeded last.
        repo.collectContent(id, collectResult)
    }


    /**
     * 取消收藏
     */
    fun unCollectContent(id: Int) {
        repo.unCollectContent(id, collectResult)
    }
}
