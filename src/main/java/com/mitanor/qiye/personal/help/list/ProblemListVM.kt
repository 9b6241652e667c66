/*
 * Loads a category's problems from the repository as flows and exposes them through LiveData.
 * getProblemList replaces the list, while loadMore appends a page to it and reposts it. Both send
 * repository errors to handleError and each page to handleListSize.
 */
package com.mitanor.qiye.personal.help.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.qiye.personal.bean.ProblemBean
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch

class ProblemListVM : BaseViewModel() {
    /**
     * Created on first use, so the repository exists only once a load is requested.
     */
    private val repo by lazy { ProblemListRepo() }

    private val _problemList = MutableLiveData<List<ProblemBean>>()
    val problemList: LiveData<List<ProblemBean>> = _problemList

    fun getProblemList(categoryId: Int) {
        viewModelScope.launch {
            repo.getProblemList(categoryId)
                .catch { handleError(it) }
                .collect {
                    _problemList.postValue(it)
                    handleListSize(it)
                }
        }
    }

    fun loadMore(categoryId: Int) {
        viewModelScope.launch {
            repo.loadMore(categoryId)
                .catch { handleError(it) }
                .collect {
                    (_problemList.value as MutableList<ProblemBean>?)?.addAll(it)
                    _problemList.postValue(_problemList.value ?: ArrayList())
                    // Checks only the appended page, not the whole list, so a short last page such
                    // as 12 items posts to result.
                    handleListSize(it)
                }
        }
    }

    // A page with fewer than 30 items means there is nothing more to load
    private fun handleListSize(list: List<*>) {
        if (list.size < 30)
            result.postValue(200)
    }
}
