/*
 * Fetches agent information through ServerInfoRepo inside viewModelScope and publishes each
 * emitted value to agentInfo, while flow failures go to the base class's handleError.
 */
package com.mitanor.qiye.enterprise.manager

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.qiye.enterprise.bean.AgentInfo
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class ServerInfoVm :BaseViewModel(){

    private val repo = ServerInfoRepo(viewModelScope,errorLiveData)
    val agentInfo = MutableLiveData<AgentInfo>()

    fun loadAgentInfo() {
        // Each call starts a new coroutine, so repeated calls can overlap and whichever value is
        // collected last stays in agentInfo.
        viewModelScope.launch {
            repo.getAgentInfo()
                .catch { handleError(it) }
                .collect{
                    agentInfo.value = it
                }
        }
    }
}
