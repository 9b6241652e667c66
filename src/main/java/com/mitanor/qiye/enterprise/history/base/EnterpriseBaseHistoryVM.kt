/*
 * Loads paged history entries from a repository supplied by each subclass, keeps them in a
 * LiveData list and removes deleted ones locally. getContentList replaces the list with the first
 * page, and nextPage appends later pages. delete sends a comma-joined id string to the repository,
 * then filters those ids out of the list and posts them on deleteLiveData. Flow errors go to
 * handleError, and empty or short pages post a code to result.
 */
package com.mitanor.qiye.enterprise.history.base

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.base.utils.isListEmpty
import com.mitanor.qiye.constant.ProgressType
import com.mitanor.qiye.enterprise.history.common.HistoryContentBean
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

abstract class EnterpriseBaseHistoryVM : BaseViewModel() {
    private var repo: EnterpriseBaseHistoryRepo

    /**
     * getRepo is called once here, during construction, and that repository serves every later
     * call.
     */
    init {
        repo = getRepo()
    }

    abstract fun getRepo(): EnterpriseBaseHistoryRepo

    private val _dataLiveData = MutableLiveData<MutableList<HistoryContentBean>>()
    val dataLiveData: LiveData<MutableList<HistoryContentBean>> = _dataLiveData

    private val _deleteLiveData = MutableLiveData<List<String>>()
    val deleteLiveData: LiveData<List<String>> = _deleteLiveData

    /**
     * 首页
     */
    fun getContentList(status: ProgressType) {
        viewModelScope.launch {
            repo.getData(status).catch {
                handleError(it)
            }.collect {
                _dataLiveData.postValue(it.toMutableList())
                // An empty page posts 100, a page of 1 to 29 items posts 200, and a page of 30 or
                // more posts nothing.
                if (it.isListEmpty()) {
                    result.postValue(100)
                } else if (it.size < 30) {
                    result.postValue(200)
                }
            }
        }
    }

    fun nextPage() {
        viewModelScope.launch {
            repo.loadMoreData().catch {
                handleError(it)
            }.collect {
                // New items are added in place to the list already held, and that list is then
                // posted again.
                val data = _dataLiveData.value?.apply { addAll(it) } ?: ArrayList()
                _dataLiveData.postValue(data)
                if (it.size < 30) {
                    result.postValue(200)
                }
            }
        }
    }

    fun delete(ids: List<String>) {
        viewModelScope.launch {
            // For ids ["3", "7"] this yields "3,7".
            val idsStr = this@EnterpriseBaseHistoryVM.getDeleteIds(ids)
            repo.delete(idsStr).catch {
                handleError(it)
            }.collect {
                updateData(ids)
                _deleteLiveData.postValue(ids)
            }
        }
    }

    // Keeps only the entries whose record id is not among the deleted ids
    private fun updateData(ids: List<String>) {
        val list = dataLiveData.value?.filter {
            // firstOrNull gives null when no id matches, and isEmpty(null) is true, so such an
            // entry is kept.
            TextUtils.isEmpty(ids.firstOrNull { id ->
                id == it.extra?.recordId.toString()
            })
        }?.toMutableList() ?: ArrayList()
        _dataLiveData.postValue(list)
    }

    private fun getDeleteIds(ids: List<String>): String {
        val idsStr = StringBuilder()
        for (i in ids.indices) {
            if (i == ids.size - 1) {
                idsStr.append(ids[i])
            } else {
                idsStr.append("${ids[i]},")
            }
        }
        return idsStr.toString()
    }

    /**
     * Counts entries with isSelect set, and is 0 when no list has been loaded.
     */
    val selectCount: Int get() {
        var count = 0
        dataLiveData.value?.forEach {
            if (it.isSelect) {
                count++
            }
        }
        return count
    }
}
