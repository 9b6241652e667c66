/*
 * Passes the ThemeContent a list fragment picks on to the search activity, which returns it.
 */
package com.brivario.feelcircle.enterprise.search

import androidx.lifecycle.MutableLiveData
import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.shukebase.bean.ThemeContent

class EnterpriseShareVM : BaseViewModel() {
    val selectBean = MutableLiveData<ThemeContent>()
}
