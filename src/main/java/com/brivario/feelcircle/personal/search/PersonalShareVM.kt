/*
 * Holds the item picked in a search tab so the hosting activity can return it.
 */
package com.brivario.feelcircle.personal.search

import androidx.lifecycle.MutableLiveData
import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.shukebase.bean.ThemeContent

class PersonalShareVM: BaseViewModel(){
    val selectBean = MutableLiveData<ThemeContent>()
}
