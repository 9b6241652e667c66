/*
 * Exposes invite info to the screen as LiveData. loadInviteInfo collects the repository flow in
 * viewModelScope and hands failures to handleError.
 */
package com.mitanor.qiye.enterprise.invite

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.qiye.enterprise.bean.InviteInfo

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class InviteStudentVm : BaseViewModel() {
    private val repo = InviteStudentRepo(viewModelScope, errorLiveData)
    val inviteInfo = MutableLiveData<InviteInfo>()

    /**
     * Each call starts a separate collection, so repeated calls can run overlapping requests.
     */
    fun loadInviteInfo() {
        viewModelScope.launch {
            repo.getInviteInfo()
                .catch { handleError(it) }
                .collect { inviteInfo.value = it }
        }
    }
}
