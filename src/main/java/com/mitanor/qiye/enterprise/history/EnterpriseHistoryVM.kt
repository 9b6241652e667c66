/*
 * Holds the manage-mode flag for the history screen, exposes it read-only as LiveData and starts
 * it at false.
 */
package com.mitanor.qiye.enterprise.history

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mitanor.base.mvvm.BaseViewModel

class EnterpriseHistoryVM : BaseViewModel() {
    private val _manageLiveData = MutableLiveData<Boolean>()
    val manageLiveData: LiveData<Boolean>
        get() = _manageLiveData

    init {
        _manageLiveData.value = false
    }

    fun changeManage() {
        // A null value counts as false, so a toggle from null yields true.
        _manageLiveData.value = !(_manageLiveData.value ?: false)
    }
}
