/*
 * Holds a single manage-mode flag as LiveData. It starts as false, and each call to changeManage
 * inverts it.
 */
package com.mitanor.qiye.enterprise.collect

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mitanor.base.mvvm.BaseViewModel

class EnterpriseCollectVM : BaseViewModel() {

    private val _manageLiveData = MutableLiveData<Boolean>()
    val manageLiveData: LiveData<Boolean>
        get() = _manageLiveData

    init {
        _manageLiveData.value = false
    }

    fun changeManage() {
        // A null value counts as false, so the first flip from an unset state yields true.
        _manageLiveData.value = !(_manageLiveData.value ?: false)
    }
}
