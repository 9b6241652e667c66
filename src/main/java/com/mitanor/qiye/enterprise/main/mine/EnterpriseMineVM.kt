/*
 * Exposes the results of the 'mine' screen as LiveData; each public call forwards to the
 * repository, which posts into these fields.
 */
package com.mitanor.qiye.enterprise.main.mine

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.qiye.enterprise.bean.ClientSystem

class EnterpriseMineVM : BaseViewModel() {
    /**
     * Built lazily on first call and tied to viewModelScope, so its requests are cancelled when
     * this ViewModel is cleared.
     */
    private val repo by lazy { EnterpriseMineRepo(viewModelScope,errorLiveData) }

    val headLiveData = MutableLiveData<Any>()
    val clientSystem = MutableLiveData<ClientSystem>()

    /**
     * 获取客户管理系统
     */
    fun getClientManageAble(){
        repo.getClientManageAble(clientSystem)
    }

    fun getBanner(){

    }

    fun uploadHead(localMedia: String) {
        repo.uploadHead(localMedia,headLiveData)
    }
}
