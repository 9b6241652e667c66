/*
 * Holds two LiveData results that CommonRepo fills: the recommend switch state and the book tag
 * list. Each load method passes its LiveData to the repo, which reports errors through
 * errorLiveData.
 */
package com.mitanor.qiye.personal.main.book

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.qiye.api.CommonRepo
import com.mitanor.qiye.enterprise.main.library.bean.BookTagBean
import com.mitanor.shukeui.view.SwitchState

class PersonalMainBookVM : BaseViewModel() {
    private val repo by lazy { CommonRepo(viewModelScope, errorLiveData) }

    val recommendFlag = MutableLiveData(SwitchState(false, false))

    fun loadRecommendFlag() {
        // Clears freshState on the current value before the request. The safe call skips this when
        // the value is null.
        recommendFlag.value?.freshState = false
        repo.getRecommendFlag(recommendFlag)
    }

    val tagLiveData = MutableLiveData<MutableList<BookTagBean>>()
    fun getBookTags() {
        // The fragment inserts the recommend tab into this list; Gson hands over a mutable ArrayList.
        @Suppress("UNCHECKED_CAST")
        repo.getBookTags(tagLiveData as MutableLiveData<List<BookTagBean>>)
    }
}
