/*
 * Loads short-video pages: each request collects the repository flow in viewModelScope, posts the
 * result to packList and hands errors and results to PageVM helpers.
 */
package com.mitanor.qiye.aliplayer.ui.list

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitanor.shukebase.PageVM
import com.mitanor.shukebase.bean.base.BeanList
import com.mitanor.shukehttp.bean.ShortPlayerBean
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

class ShortPlayerListVM : PageVM() {
    private val repo = ShortPlayerListRepo()
    var page = 1
    val packList = MutableLiveData<BeanList<ShortPlayerBean>>()

    fun getShortList() {
        page = 1
        getList(page)
    }

    fun getNextPage() {
        getList(page + 1)
    }

    private fun getList(tempPage: Int) {
        viewModelScope.launch {
            repo.getShortVideoList(tempPage).catch {
                handleError(it)
            }.collect {
                // page changes only after data arrives, so if page 2 fails, page stays 1 and
                // getNextPage asks for 2 again.
                page = tempPage
                packList.value = it
                handlerPage(it)
            }
        }
    }
}
