package com.mitanor.qiye.common.base

import androidx.lifecycle.MutableLiveData

import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.base.utils.isGpListEmpty

import kotlinx.coroutines.CoroutineScope

@Deprecated("使用 PageVM")
open class BasePageRepo() : BaseRepo() {

    constructor(
        coroutineScope: CoroutineScope?,
        errorLiveData: MutableLiveData<ApiException>?
    ) : this() {
        this.coroutineScope = coroutineScope
        this.errorLiveData = errorLiveData
    }

    var pageNum = 1
        protected set

    /**
     * Runs the page request; when it fails, a load-more page (above 1) is stepped back, so the next
     * load-more asks for it again.
     */
    protected suspend fun <T> stepBackOnFailure(request: suspend () -> T): T = try {
        request()
    } catch (e: Throwable) {
        if (pageNum > 1) pageNum -= 1
        throw e
    }

    /**
     * @return 加载数据
     */
    fun <T> handleRefresh(
        contentList: List<T>?,
        liveData: MutableLiveData<out List<T>>,
        resultLiveData: MutableLiveData<Int>
    ): MutableList<T> {
        val lastListData = liveData.value


        val list: MutableList<T> = ArrayList<T>()

        if (contentList != null) {
            list.addAll(contentList)
        }
        // An empty page posts 100; a non-empty page under 30 items posts 200, so 12 items gives
        // 200.
        if (list.isGpListEmpty()) {
            resultLiveData.postValue(100)
        }
        // 30 is taken as the page size: a shorter page is read as the end of the data.
        if (list.size < 30 && list.size != 0) {
            resultLiveData.postValue(200)
        }
        return list
    }

    /**
     * @return 加载数据
     */
    fun <T> handleLoadMore(
        contentList: List<T>?,
        liveData: MutableLiveData<out List<T>>,
        resultLiveData: MutableLiveData<Int>
    ): MutableList<T> {
        // Appends to a copy of the list the LiveData holds, so the caller posts old and new items
        // together.
        val lastListData = liveData.value?.toMutableList() ?: ArrayList()
        if (contentList != null) {
            lastListData.addAll(contentList)
        }
        // Fewer than 30 new items posts 200.
        if ((contentList?.size ?: 0) < 30) {
            resultLiveData.postValue(200)
        }
        return lastListData
    }
}
