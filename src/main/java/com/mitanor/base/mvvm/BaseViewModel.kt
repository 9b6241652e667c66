/*
 * Base ViewModel that exposes LiveData for errors, loading state and list result codes. Its
 * helpers turn throwables into ApiException and post TYPE_EMPTY or TYPE_NO_DATA.
 */
package com.mitanor.base.mvvm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mitanor.base.utils.ApiUtil
import com.mitanor.base.utils.UIUtils

abstract class BaseViewModel : ViewModel() {

    val errorLiveData = MutableLiveData<ApiException>()
    val loadingShow = MutableLiveData<Boolean>()

    val result = MutableLiveData<Int>()

    /**
     * 统一处理Exception的方式
     */
    fun handleError(e: Throwable, err: MutableLiveData<ApiException>? = null) {
        val exception = ApiUtil.getApiException(e)
        UIUtils.showToast(exception.errorMessage)

        (err ?: errorLiveData).postValue(exception)
    }

    protected fun handleEmpty(list: List<Any?>) {
        if (list.isEmpty()) {
            result.postValue(TYPE_EMPTY)
        }
    }

    fun handleNoData(list: List<Any?>, pageSize: Int = 30) {

        // With the default page size of 30, a page of 12 items posts TYPE_NO_DATA and a page of 30
        // posts nothing. An empty list also counts as a short page.
        if (list.size >= pageSize) return

        result.postValue(TYPE_NO_DATA)
    }

    override fun onCleared() {
        dispose()
        super.onCleared()
    }

    open fun dispose() {}

    companion object {
        const val TYPE_EMPTY = 100
        const val TYPE_NO_DATA = 200
    }
}
