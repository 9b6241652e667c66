/*
 * Exposes resultLiveData to observers and forwards getResult to an HWResultRepo created lazily on
 * first use, bound to viewModelScope and BaseViewModel's errorLiveData.
 */
package com.brivario.homework.common

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitanor.base.mvvm.BaseViewModel
import com.brivario.homework.bean.ResultBean

class HWResultVM : BaseViewModel() {
    private val repo by lazy {
        HWResultRepo(viewModelScope,errorLiveData)
    }
    val resultLiveData = MutableLiveData<ResultBean>()

    fun getResult(assignmentId: Int){
        repo.getResult(assignmentId,resultLiveData)
    }
}
