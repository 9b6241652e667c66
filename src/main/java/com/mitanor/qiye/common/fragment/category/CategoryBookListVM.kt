/*
 * Keeps the filtered book list LiveData and forwards filter requests to a lazily built repo that
 * runs in viewModelScope and shares the inherited errorLiveData.
 */
package com.mitanor.qiye.common.fragment.category

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.qiye.personal.bean.BookSimpleBean
import com.mitanor.qiye.personal.moduleitem.bean.book.Book
import com.mitanor.shukebase.bean.base.BeanList

class CategoryBookListVM : BaseViewModel() {

    private val repo by lazy {
        CategoryBookListRepo(viewModelScope, errorLiveData)
    }
    //筛选后的书籍列表
    var list = MutableLiveData<BeanList<Book<BookSimpleBean>>>()

    /**
     * Results land in list.
     */
    fun getRecommendModules(map: Map<String, String>, pageNum: Int) {
        repo.getFilterBookList(map, pageNum, list)
    }
}
