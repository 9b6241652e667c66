/*
 * Runs each search keyword through the repository's flow in viewModelScope, publishing every
 * emitted result to searchLiveData and routing flow errors to handleError.
 */
package com.mitanor.qiye.enterprise.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.qiye.enterprise.search.bean.EnterpriseSearchBean
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class EnterpriseSearchVM : BaseViewModel() {
    /**
     * Built lazily on the first search call.
     */
    private val repo by lazy {EnterpriseSearchRepo()}
    private val _searchLiveData = MutableLiveData<EnterpriseSearchBean>()
    val searchLiveData : LiveData<EnterpriseSearchBean> = _searchLiveData


    fun search(keyWord : String) {
        viewModelScope.launch {
            repo.search(keyWord)
                .catch {
                    handleError(it)
                }
                .collect {
                    // postValue delivers on the main thread; rapid successive posts may collapse
                    // into the last one.
                    _searchLiveData.postValue(it)
                }
        }
    }

}
