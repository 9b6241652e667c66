/*
 * Gives the UI two LiveData: one for the loaded assignment and one for the commit result. Both
 * requests go to a repo that is built lazily from viewModelScope and the base errorLiveData.
 */
package com.brivario.homework.ui.doing

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitanor.base.mvvm.BaseViewModel
import com.brivario.homework.bean.AssignmentBean

class HWDoAssignmentVM : BaseViewModel() {

    private val repo: HWDoAssignmentRepo by lazy { HWDoAssignmentRepo(viewModelScope, errorLiveData) }

    val assignmentLiveData = MutableLiveData<AssignmentBean>()
    val commitLiveData = MutableLiveData<Any>()
    fun getAssignment(contentId: Int) {
        repo.getAssignment(contentId, assignmentLiveData)
    }

    fun commit(hwJson: String) {
        repo.commit(hwJson, commitLiveData)
    }

}
