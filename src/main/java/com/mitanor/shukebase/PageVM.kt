/*
 * Base view model that turns one loaded page into a paging state and publishes it through
 * pageState LiveData.
 */
package com.mitanor.shukebase

import androidx.lifecycle.MutableLiveData
import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.shukebase.bean.base.BeanList

abstract class PageVM:BaseViewModel() {
    companion object{
        const val PAGE_STATE_NO_MORE = 1
        const val PAGE_STATE_NO_DATA = 2
        const val PAGE_STATE_MORE = 3
    }
    /**
     * The state is written through the value setter, so handlerPage must be called on the main
     * thread.
     */
    val pageState:MutableLiveData<Int> = MutableLiveData()

    fun  <T> handlerPage(
        list: BeanList<T>,
        limitSize:Int = 30
    ){
        // Examples with a limit of 30: page 1 with 0 items gives NO_DATA, page 2 with 0 items
        // gives NO_MORE, and exactly 30 items gives MORE even if nothing follows.
        if (list.pageNum == 1 && list.list.size == 0){
//            没有数据
            pageState.value = (PAGE_STATE_NO_DATA)
        }else if (list.list.size < limitSize) {
//            没有更多
            pageState.value = (PAGE_STATE_NO_MORE)
        }else{
//            还有更多
            pageState.value = (PAGE_STATE_MORE)
        }
    }
}
