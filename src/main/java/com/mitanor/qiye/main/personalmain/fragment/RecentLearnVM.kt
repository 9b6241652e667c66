/*
 * Fetches pages of recent learning records for a label type and progress status and posts each
 * page, paired with its type, to list. getRecentLearn asks for page 1 and getNext for a given
 * page.
 */
package com.mitanor.qiye.main.personalmain.fragment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.qiye.constant.ProgressType
import com.mitanor.shukehttp.bean.LabelType
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class RecentLearnVM: BaseViewModel() {
    private val repo = RecentLearnRepo()
    val list = MutableLiveData<RecentlyLearnBeanData>()

    private fun getList(type:LabelType, status:ProgressType, tempPage:Int){
        viewModelScope.launch {
            repo.getRecentLearn(type.type,status.showValue,tempPage)
                .catch {
                    it.printStackTrace()
                    handleError(it)
                }
                .collect {
                    // Stamps the requested page onto the result, so observers can tell page 1 from
                    // later pages.
                    it.currentPage = tempPage
                    list.value = RecentlyLearnBeanData(type, it)
                }
        }
    }
    fun getRecentLearn(type:LabelType, status:ProgressType) {
        getList(type, status, 1)
    }

    fun getNext(type:LabelType, status:ProgressType, page:Int){
        getList(type, status, page)
    }

}
