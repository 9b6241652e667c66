/*
 * Runs the repository's check-type update in viewModelScope and publishes each emitted InviteInfo
 * through verifyState for observers.
 */
package com.mitanor.qiye.enterprise.invite

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.qiye.enterprise.bean.InviteInfo
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class VerifyStateVm : BaseViewModel() {
    private val repo = VerifyStateRepo(this.viewModelScope, this.errorLiveData)
    val verifyState = MutableLiveData<InviteInfo>()

    fun updateCheckType(checkType: Int, pwd: String) {
        viewModelScope.launch {
            // An upstream failure goes to handleError and ends collection, so verifyState keeps
            // its previous value.
            repo.updateCheckType(checkType, pwd)
                .catch { handleError(it) }
                .collect { verifyState.value = it }
        }
    }
}
