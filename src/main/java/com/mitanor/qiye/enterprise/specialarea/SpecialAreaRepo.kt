/*
 * Loads one page of the special area list and stores it in the LiveData the caller passes in. The
 * page to request is one past the page number held in that LiveData, so calling again moves to the
 * next page. Each result replaces the stored value rather than adding to it.
 */
package com.mitanor.qiye.enterprise.specialarea

import androidx.lifecycle.MutableLiveData

import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.qiye.enterprise.api.EnterpriseApi
import com.mitanor.qiye.enterprise.bean.SpecialArea
import com.mitanor.shukebase.bean.base.BeanList
import com.mitanor.shukehttp.retrofit.RetrofitManager

import kotlinx.coroutines.CoroutineScope

class SpecialAreaRepo(
    coroutineScope: CoroutineScope,
    errorLiveData: MutableLiveData<ApiException>
) : BaseRepo(coroutineScope, errorLiveData) {

    fun getFanDengList(list: MutableLiveData<BeanList<SpecialArea>>) {
        // With no stored value the page counts as 0, so the request asks for page 1; a stored
        // pageNum of 3 asks for page 4.
        val page = list.value?.pageNum ?: 0
        launch({
            RetrofitManager
                .getApiService(EnterpriseApi::class.java)
                .getSpecialAreaList(page + 1)
                .data
        }, {
            list.value = it
        })
    }

}
