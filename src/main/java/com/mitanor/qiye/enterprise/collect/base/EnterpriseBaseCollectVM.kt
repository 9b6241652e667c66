/*
 * Holds a favourites list for a screen and keeps it in step with a repository supplied by each
 * subclass through getRepo. getData replaces the list, loadMoreBook appends a further page, and
 * delete removes items on the server before filtering them out locally. Each result reaches
 * observers through LiveData, and the inherited result value is set to 100 or 200 depending on how
 * many items a page returned. Selection is stored on the beans, so getSelectCount reads it back
 * from the current list.
 */
package com.mitanor.qiye.enterprise.collect.base

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.base.utils.ApiUtil
import com.mitanor.base.utils.UIUtils
import com.mitanor.base.utils.isListEmpty
import com.mitanor.qiye.enterprise.collect.common.CollectContentBean
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/**
 * 我的收藏
 */
abstract class EnterpriseBaseCollectVM : BaseViewModel() {
    /**
     * getRepo runs while this base class is being constructed, before any subclass properties are
     * initialised, so an override must not depend on its own fields.
     */
    private var repo: EnterpriseBaseCollectRepo = getRepo()
    internal val _dataLiveData = MutableLiveData<List<CollectContentBean>>()
    val dataLiveData: LiveData<List<CollectContentBean>> = _dataLiveData
    internal val _deleteLiveData = MutableLiveData<List<String>>()
    val deleteLiveData: LiveData<List<String>> = _deleteLiveData
    val deleteErrorLiveData = MutableLiveData<ApiException>()

    abstract fun getRepo(): EnterpriseBaseCollectRepo

    /**
     * 获取数据
     */
    fun getData() {
        viewModelScope.launch {
            repo.getData()
                .catch {
                    handleError(it)
                }
                .collect {
                    _dataLiveData.postValue(it)
                    // An empty first page posts 100, while a page of 1 to 29 items posts 200; a
                    // full page of 30 or more posts nothing.
                    if (isListEmpty(it)) {
                        result.postValue(100)
                    } else if (it.size < 30) {
                        result.postValue(200)
                    }
                }
        }
    }

    /**
     * 加载更多图书
     */
    fun loadMoreBook() {
        viewModelScope.launch {
            repo.loadMoreData()
                .catch {
                    handleError(it)
                }
                .collect {
                    // The new page is appended in place to the list already held, then that same
                    // list is posted again.
                    val data = _dataLiveData.value as? MutableList
                    data?.addAll(it)
                    val array = data ?: arrayListOf()
                    _dataLiveData.postValue(array)
                    // Only the size of the new page decides the 200 signal: 12 new items post it,
                    // and 30 post nothing.
                    if (it.size < 30) {
                        result.postValue(200)
                    }
                }
        }
    }

    /**
     * 删除收藏
     */
    fun delete(ids: List<String>) {
        viewModelScope.launch {
            // The ids go to the repository joined into one string, while the original list is used
            // for the local update and for observers.
            val deleteIds = getDeleteIds(ids)
            repo.delete(deleteIds)
                .catch {
                    // On failure the error is shown as a toast and posted to deleteErrorLiveData.
                    // The list and deleteLiveData are left unchanged.
                    val apiException = ApiUtil.getApiException(it)
                    UIUtils.showToast(apiException.errorMessage)
                    deleteErrorLiveData.postValue(apiException)
                }
                .collect {
                    updateData(ids)
                    _deleteLiveData.postValue(ids)
                }
        }
    }

    /**
     * 从列表中移除已删除的收藏
     */
    internal fun updateData(ids: List<String>) {
        val dataList = dataLiveData.value
        val list = arrayListOf<CollectContentBean>()
        dataList?.forEach { bean ->
            var matchedId = ""
            for (id in ids) {
                // Which id field is compared depends on contentType. For example, type 2 compares
                // packId, so packId 7 matches the id "7". Beans of any other type never match and
                // always stay in the list.
                val matched = when (bean.contentType) {
                    1 -> bean.extra?.favoriteId.toString() == id
                    2 -> bean.extra?.packId.toString() == id
                    3 -> bean.extra?.clientCourseId.toString() == id
                    else -> false
                }
                if (matched) {
                    matchedId = id
                    break
                }
            }
            if (TextUtils.isEmpty(matchedId)) {
                list.add(bean)
            }
        }
        _dataLiveData.postValue(list.toMutableList())
    }

    /**
     * 获取删除ids
     */
    private fun getDeleteIds(list: List<String>): String {
        val ids = StringBuilder()
        // Joins the ids with a bar and no trailing separator, so ["a","b","c"] becomes "a|b|c".
        for (i in list.indices) {
            if (i == list.size - 1) {
                ids.append(list[i])
            } else {
                ids.append("${list[i]}|")
            }
        }
        return ids.toString()
    }

    /**
     * 选择数量
     */
    fun getSelectCount(): Int {
        var count = 0
        // If no list has been loaded yet, the count is 0.
        val list = dataLiveData.value ?: arrayListOf()
        for (collectContentBean in list) {
            if (collectContentBean.isSelect) {
                count++
            }
        }
        return count
    }
}
