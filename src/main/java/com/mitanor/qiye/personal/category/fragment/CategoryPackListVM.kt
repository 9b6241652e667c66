/*
 * Holds the tag and pack lists for a category pack list screen as LiveData and hands loading to
 * CategoryPackListRepo. Errors go to the inherited errorLiveData, and list status codes go to
 * result.
 */
package com.mitanor.qiye.personal.category.fragment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.qiye.personal.moduleitem.bean.pack.Pack
import com.mitanor.shukehttp.bean.PackSimpleIBean
import com.mitanor.shukehttp.bean.TagBean

class CategoryPackListVM : BaseViewModel() {

    /**
     * Created on first use with viewModelScope, so its requests stop when this ViewModel is
     * cleared.
     */
    private val repo by lazy { CategoryPackListRepo(viewModelScope, errorLiveData) }

    var tagList = MutableLiveData<List<TagBean>>()
    var packList = MutableLiveData<List<Pack<PackSimpleIBean>>>()

    fun getTagList(categoryId: Int) {
        repo.getTags(categoryId, tagList)
    }

    fun getPackList(isLoadMore: Boolean, map: Map<String, String>) {
        // result receives 100 when the first page is empty and 200 when there are no further
        // pages.
        repo.getPackList(isLoadMore, map, packList, result)
    }
}
