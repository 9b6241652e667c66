/*
 * Thin view model that hands list requests to a lazily built HWListRepo tied to viewModelScope,
 * which fills listLiveData and the inherited result footer state.
 */
package com.brivario.homework.ui.list

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.mitanor.base.mvvm.BaseViewModel
import com.brivario.homework.bean.RecordBean

class HWListVM : BaseViewModel() {
    // 协程作用域ViewModelScope，ViewModel 被销毁时，协程会自动取消
    private val repo: HWListRepo by lazy { HWListRepo(viewModelScope, errorLiveData) }
    val listLiveData = MutableLiveData<RecordBean>()

    fun getAssignmentList(params: Map<String, String>) {
        repo.getAssignmentList(params, listLiveData, result)
    }

}
