/*
 * View model that exposes a channel's detail as LiveData and hands loading to a repository built
 * lazily with its own scope and error LiveData.
 */
package com.mitanor.qiye.enterprise.specialarea.channel.content

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.qiye.enterprise.bean.DetailBean

class ChannelDetailVM : BaseViewModel() {
    var detail: MutableLiveData<DetailBean> = MutableLiveData()

    private val repo by lazy { ChannelDetailRepo(viewModelScope, errorLiveData) }

    fun getChannelDetail(id: Int) {
        repo.getChannelDetail(id, detail)
    }
}
