/*
 * Exposes the client list LiveData and fills it on getData through a lazily built
 * ChooseClientRepo.
 */
package com.mitanor.qiye.enterprise.setting.client

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.shukehttp.bean.ChooseOrganizeBean

class ChooseClientVM : BaseViewModel() {

    private val repo by lazy { ChooseClientRepo(viewModelScope, errorLiveData) }

    /**
     * Holds no value until getData's request delivers one.
     */
    var list: MutableLiveData<List<ChooseOrganizeBean>> = MutableLiveData()

    fun getData() {
        repo.getData(list)
    }

}
