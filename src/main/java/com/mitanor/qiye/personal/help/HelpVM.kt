/*
 * Keeps the help-category list for the screen. loadHelpCategory replaces the list with the
 * repository's first page, and loadMore appends the repository's next page. Both send failures to
 * handleError and signal the end of the data through result.
 */
package com.mitanor.qiye.personal.help

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.qiye.personal.bean.HelpCategoryBean
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/**
 * 帮助中心分类列表
 */
class HelpVM : BaseViewModel() {
    private val repo by lazy { HelpRepo() }

    private val _helpCategory = MutableLiveData<List<HelpCategoryBean>>()
    val helpCategory: LiveData<List<HelpCategoryBean>> = _helpCategory

    /**
     * First page; named load because helpCategory already owns the getter getHelpCategory().
     */
    fun loadHelpCategory() {
        viewModelScope.launch {
            repo.getHelpCategory()
                .catch { handleError(it) }
                .collect {
                    // The whole list is replaced, so reloading drops any pages that were appended
                    // earlier.
                    _helpCategory.postValue(it)
                    handleListSize(it)
                }
        }
    }

    fun loadMore() {
        viewModelScope.launch {
            repo.loadMore()
                .catch { handleError(it) }
                .collect {
                    // The next page is appended to what is shown, as a new list so observers rebind.
                    val all = ArrayList<HelpCategoryBean>(_helpCategory.value ?: emptyList())
                    all.addAll(it)
                    _helpCategory.postValue(all)
                    // Only the new page's size is checked, not the accumulated list. A first page
                    // of 30 followed by a page of 12 posts TYPE_NO_DATA after the second page.
                    handleListSize(it)
                }
        }
    }

    // A page with fewer than 30 categories is the last one
    private fun handleListSize(list: List<*>) {
        if (list.size < 30)
            result.postValue(TYPE_NO_DATA)
    }
}
