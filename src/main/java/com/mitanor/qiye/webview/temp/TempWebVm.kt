/*
 * Launches the token request in viewModelScope, so it is cancelled together with the ViewModel.
 * The token is posted to clientToken on the main thread, and a failure goes to handleError
 * instead.
 */
package com.mitanor.qiye.webview.temp

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.shukehttp.bean.ChannelClientCustomer
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch

class TempWebVm : BaseViewModel() {

    private val repo: TempWebRepo = TempWebRepo()

    val clientToken: MutableLiveData<ChannelClientCustomer> =
        MutableLiveData<ChannelClientCustomer>()

    fun getChannelToken() {
        viewModelScope.launch {
            repo.getChannelToken().catch {
                handleError(it)
            }.collect {
                clientToken.value = it
            }
        }
    }
}
