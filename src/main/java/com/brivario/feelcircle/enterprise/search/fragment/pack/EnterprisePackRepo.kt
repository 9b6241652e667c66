/*
 * Fetches one page of 30 packs for a keyword and publishes it into the caller's LiveData. The page
 * asked for is one past the pageNum held there, so no value or 0 gives page 1, and after page 2 it
 * gives page 3. Before publishing, every pack and child is tagged with the keyword, and each
 * pack's isOpen starts from its filterContent.
 */
package com.brivario.feelcircle.enterprise.search.fragment.pack

import androidx.lifecycle.MutableLiveData
import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.shukebase.bean.base.BeanList
import com.mitanor.shukehttp.retrofit.RetrofitManager
import com.brivario.feelcircle.api.EnterpriseApi
import com.brivario.feelcircle.bean.PackBean
import kotlinx.coroutines.CoroutineScope

class EnterprisePackRepo(coroutineScope: CoroutineScope, errorLiveData: MutableLiveData<ApiException>) :
    BaseRepo(coroutineScope, errorLiveData) {

    fun searchPack(
        keyword: String,
        list: MutableLiveData<BeanList<PackBean>>
    ) {
        val pageNum = (list.value?.pageNum ?: 0) + 1
        launch({
            RetrofitManager.getApiService(EnterpriseApi::class.java)
                .getPackList(pageNum,30,keyword).data
        },{
            it.list.forEach {item->
                item.keyword = keyword
                item.isOpen = item.filterContent
                item.list.forEach {child->
                    child.keyword = keyword
                }
            }
            list.value = it
        })
    }
}
