/*
 * Collects the slide flow in the view model scope and publishes each emitted list to slideList.
 * Errors thrown by the flow go to handleError and never reach the collector.
 */
package com.mitanor.qiye.personal.main.pack

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.shukehttp.bean.SlidesBean
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class MainPackVM : BaseViewModel() {

    private val repo by lazy { MainPackRepo() }

    var slideList = MutableLiveData<List<SlidesBean>>()


    fun getTopSlides() {
        viewModelScope.launch {
            repo.getSlideList().catch {
                handleError(it)
            }.collect {
                slideList.value = it
            }
        }
    }
}
