/*
 * Fetches one page of pack search results for a keyword and publishes it into a LiveData the
 * caller supplies. That LiveData also works as the paging cursor, because its current pageNum
 * decides which page is requested next.
 */
package com.brivario.feelcircle.personal.search.fragment.pack

import androidx.lifecycle.MutableLiveData
import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.shukebase.bean.base.BeanList
import com.mitanor.shukehttp.retrofit.RetrofitManager
import com.brivario.feelcircle.api.PersonalApi
import com.brivario.feelcircle.bean.PackBean
import kotlinx.coroutines.CoroutineScope

class PersonalPackRepo(
    coroutineScope: CoroutineScope,
    errorLiveData: MutableLiveData<ApiException>
) :
    BaseRepo(coroutineScope, errorLiveData) {

    fun searchPack(keyword:String,list: MutableLiveData<BeanList<PackBean>>) {
        // The requested page is one past the stored pageNum, so an empty LiveData or a pageNum of
        // 0 asks for page 1. For example, a pageNum of 3 asks for page 4.
        val page = (list.value?.pageNum ?: 0)+1
        launch(
            {
                RetrofitManager.getApiService(PersonalApi::class.java).getPackList(page,keyword).data
            },
            {
                // Copies the keyword onto every pack and every nested item before publishing.
                // isOpen starts out equal to each pack's filterContent.
                it.list.forEach {
                    it.keyword = keyword
                    it.isOpen = it.filterContent
                    it.list.forEach {
                        it.keyword = keyword
                    }
                }
                // Replaces the value instead of appending, so the next call reads its pageNum from
                // this response.
                list.value = it
            }
        )
    }
}
