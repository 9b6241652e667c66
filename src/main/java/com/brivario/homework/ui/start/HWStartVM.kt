/*
 * Holds the summary LiveData that the activity observes and forwards getSummary to a repo, which
 * is created on first use and tied to viewModelScope and errorLiveData.
 */
package com.brivario.homework.ui.start

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.mitanor.base.mvvm.BaseViewModel
import com.brivario.homework.bean.SummaryBean

class HWStartVM : BaseViewModel() {

    private val repo: HWStartRepo by lazy {
        HWStartRepo(viewModelScope, errorLiveData)
    }

    val summaryLiveData = MutableLiveData<SummaryBean>()


    fun getSummary(assignmentId: Int) {
        repo.getSummary(assignmentId,summaryLiveData)
    }
}
