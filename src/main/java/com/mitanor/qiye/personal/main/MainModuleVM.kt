/*
 * Loads the main module list in the view model scope and splits each result into UI state: a
 * transformed module list, a dialog flag and the zone module.
 */
package com.mitanor.qiye.personal.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.qiye.bean.HomeModuleItem
import com.mitanor.qiye.bean.HomeModuleTransform
import com.mitanor.qiye.personal.bean.FdZoneModule

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class MainModuleVM : BaseViewModel() {
    private val repo by lazy { MainModuleRepo() }

    var list = MutableLiveData<List<HomeModuleTransform<HomeModuleItem>>>()
    var fdZoneModule: FdZoneModule? = null
    var dialog = MutableLiveData<Boolean>()

    fun getMainModuleList(type: Int) {
        viewModelScope.launch {
            // Errors from the request are printed and passed to handleError; the collect block is
            // then skipped, so the LiveData keep their previous values.
            repo.getMainModuleList(type).catch {
                it.printStackTrace()
                handleError(it)
            }.collect {
                fdZoneModule = it.zoneModule
                dialog.value = it.communityNewCustomer
                list.value =
                    it.moduleList.map { it.transfer() }.toMutableList()
            }
        }
    }
}
