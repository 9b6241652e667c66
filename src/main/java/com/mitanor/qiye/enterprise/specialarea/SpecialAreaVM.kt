/*
 * Remembers the chosen area kind and sends page requests to the repository for it. The repository
 * writes each page into the shared list LiveData. The page number it holds decides the next
 * request, so the view model only resets or reuses it.
 */
package com.mitanor.qiye.enterprise.specialarea

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.qiye.enterprise.bean.SpecialArea
import com.mitanor.shukebase.bean.base.BeanList

class SpecialAreaVM : BaseViewModel() {

    private val repo by lazy { SpecialAreaRepo(viewModelScope, errorLiveData) }

    var list = MutableLiveData<BeanList<SpecialArea>>()

    private var type: SpecialAreaType? = null


    fun getSpecialAreaList(type: SpecialAreaType) {
        this.type = type
        // Resetting to 0 makes the next request ask for page 1. When no page has loaded yet, the
        // value is null, nothing is reset, and the repository treats it as 0 anyway.
        list.value?.pageNum = 0
        getData()
    }

    fun nextPage() {
        getData()
    }

    /**
     * Only FANDENG has a loader, so a null or other type sends no request.
     */
    private fun getData() {
        when (type) {
            SpecialAreaType.FANDENG -> {
                repo.getFanDengList(list)
            }
            else -> {}
        }

    }
}
