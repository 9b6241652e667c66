/*
 * Gives screens one LiveData that turns true after any successful switch, while errors go to the
 * inherited errorLiveData.
 */
package com.mitanor.qiye.common

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.mitanor.base.mvvm.BaseViewModel

class SwitchVM:BaseViewModel() {

    /**
     * The repo is built lazily and uses viewModelScope, so its requests are cancelled when the
     * view model is cleared.
     */
    private val repo: SwitchRepo by lazy {
        SwitchRepo(
            viewModelScope,
            errorLiveData
        )
    }
    val switchLiveData = MutableLiveData<Boolean>()

    fun switch2Enterprise() {
        repo.switch2Enterprise(switchLiveData)
    }

    fun switch2Personal() {
        repo.switch2Personal(switchLiveData)
    }

    fun switchClient(clientId: Int) {
        repo.switchClient(clientId, switchLiveData)
    }


}
