/*
 * Fetches categories from PersonalCommonRepo inside viewModelScope and publishes each result
 * through categoryList. Failures go to handleError instead.
 */
package com.mitanor.qiye.personal.category

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.qiye.common.bean.CollegeBean

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

class PersonalCategoryPackVM : BaseViewModel() {

    private val commonRepo by lazy { PersonalCommonRepo() }

    val categoryList = MutableLiveData<List<CollegeBean>>()

    /**
     * Every call starts a new collection. Each emitted list replaces categoryList's value on the
     * main-thread scope.
     */
    fun loadCategoryList() {
        viewModelScope.launch {
            commonRepo.getPackCategoryList()
                .catch { handleError(it) }
                .collect {
                    categoryList.value = it
                }
        }
    }
}
