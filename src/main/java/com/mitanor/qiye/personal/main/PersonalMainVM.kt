/*
 * Holds the home screen's dialog flags and tip LiveData, and starts tip requests through a lazily
 * created repo that is bound to viewModelScope.
 */
package com.mitanor.qiye.personal.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitanor.qiye.common.base.BaseMainViewModel
import com.mitanor.shukebase.db.helper.FeelCircleHelper
import com.mitanor.shukehttp.bean.DiscoverTipBean

class PersonalMainVM : BaseMainViewModel() {
    private val repo: PersonalMainRepo by lazy { PersonalMainRepo(viewModelScope, errorLiveData) }
    var adDialogDismiss = false
    var vipDialogShow = false
    val tipResult = MutableLiveData<DiscoverTipBean>()

    fun getTipInfo() {
        (FeelCircleHelper.getInstance().feelCircle?.feelCircleId ?: 0).apply {
            repo.getTipInfo(this, tipResult)
        }
    }
}
