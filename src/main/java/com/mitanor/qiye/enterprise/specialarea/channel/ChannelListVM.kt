/*
 * View model for the channel list: it owns the list LiveData and forwards each load request to
 * ChannelListRepo, which posts into it.
 */
package com.mitanor.qiye.enterprise.specialarea.channel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.qiye.enterprise.bean.ChannelItemBean

class ChannelListVM : BaseViewModel() {

    /**
     * Lazy so the repo is built on first request, bound to viewModelScope and this model's
     * errorLiveData.
     */
    private val repo by lazy { ChannelListRepo(viewModelScope, errorLiveData) }

    /**
     * Each successful load replaces the whole list.
     */
    val channelLiveData = MutableLiveData<List<ChannelItemBean>>()

    /**
     * Can be called again to refresh; each call starts a new request.
     */
    fun getChannelList() {
        repo.getChannelList(channelLiveData)
    }
}
