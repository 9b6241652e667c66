/*
 * Requests newly unlocked content for a label type and progress status through NewestUnlockRepo
 * and posts it, paired with the type, to list. Failures go to handleError.
 */
package com.mitanor.qiye.main.personalmain.presenter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.qiye.constant.ProgressType
import com.mitanor.shukehttp.bean.LabelType
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/**
 * desp：
 * 新解锁
 */
class NewestUnlockVM:BaseViewModel() {
    val list = MutableLiveData<NewUnlockData>()

    private val repo = NewestUnlockRepo()

    fun getUnlockLearn(type:LabelType, status:ProgressType){
        viewModelScope.launch {
            repo.getUnlockLearn(type.type,status.showValue)
                .catch { handleError(it) }
                .collect {
                    // A null unlocked-contents list becomes an empty list, so observers get an
                    // empty list rather than null.
                    list.value = NewUnlockData(type,it.customerUnlockedContents ?: arrayListOf())
                }
        }
    }

}
