/*
 * Loads pack entries one page at a time, posts each result to packList, and hands it to
 * handlerPage with the page size. page holds the last page that loaded, and loadPackList starts
 * again from page 1.
 */
package com.mitanor.qiye.common.activity.packlist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitanor.shukebase.PageVM
import com.mitanor.shukebase.bean.base.BeanList
import com.mitanor.shukehttp.bean.PacklistBean
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class PacklistVM : PageVM() {

    private val repo = PacklistRepo()
    var page = 1
    val pageSize = 10


    val packList = MutableLiveData<BeanList<PacklistBean>>()

    fun loadPackList() {
        page = 1
        getList(page)
    }

    fun getNextPage() {
        getList(page + 1)
    }

    private fun getList(tempPage: Int) {
        viewModelScope.launch {
            repo.getAllPackList(tempPage, pageSize)
                    .catch { e ->
                        handleError(e)
                    }.collect {
                        // page moves forward only when a page arrives, so with page 2 a failed
                        // next-page call asks for page 3 again the next time.
                        page = tempPage
                        packList.value = it
                        handlerPage(it, pageSize)
                    }
        }
    }
}
