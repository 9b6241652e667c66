/*
 * Gives the UI the zone's new-message data. Calling getNewMsg has the repo fill newMsgLiveData.
 */
package com.mitanor.qiye.enterprise.main.zone

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.qiye.enterprise.main.zone.bean.EnterpriseZoneMessageBean

class EnterpriseZoneVM : BaseViewModel() {
    /**
     * Created on first use with viewModelScope, so requests it launches are cancelled when this
     * ViewModel is cleared.
     */
    private val repo by lazy {
        EnterpriseZoneRepo(viewModelScope, errorLiveData)
    }

    val newMsgLiveData = MutableLiveData<EnterpriseZoneMessageBean>()

    fun getNewMsg() {
        repo.getNewMsg(newMsgLiveData)
    }
}
