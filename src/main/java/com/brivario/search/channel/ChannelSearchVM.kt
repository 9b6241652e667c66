/*
 * Exposes channel search to the UI. Each search call goes to a lazily built repo, which fills
 * contentListLiveData and posts status codes into the inherited result LiveData.
 */
package com.brivario.search.channel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.shukehttp.bean.ContentsItemBean

class ChannelSearchVM : BaseViewModel() {
    private val repo by lazy { ChannelSearchRepo(viewModelScope, this@ChannelSearchVM.errorLiveData) }
    val contentListLiveData = MutableLiveData<MutableList<ContentsItemBean>>()
    public fun search(isRefresh: Boolean, id: Int, keyword: String) {
        repo.getList(isRefresh, id, keyword, contentListLiveData, result)
    }
}
