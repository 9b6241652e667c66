/*
 * Loads a category's tag filters and paged pack lists, and posts the results into LiveData objects
 * the caller supplies. Each method passes launch a fetch lambda and a handler lambda that reshapes
 * the response. All getPackByLabel calls share the page field, so refresh and load-more calls must
 * arrive in order.
 */
package com.mitanor.qiye.enterprise.category

import androidx.lifecycle.MutableLiveData
import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.base.utils.isListEmpty
import com.mitanor.qiye.enterprise.api.EnterpriseApi
import com.mitanor.qiye.enterprise.bean.EnterprisePack
import com.mitanor.qiye.enterprise.bean.EnterprisePackListBean
import com.mitanor.shukehttp.bean.TagBean
import com.mitanor.shukehttp.retrofit.RetrofitManager
import kotlinx.coroutines.CoroutineScope

class EnterprisePackCategoryRepo(
    coroutineScope: CoroutineScope,
    errorLiveData: MutableLiveData<ApiException>,
) : BaseRepo(coroutineScope, errorLiveData) {

    private var page = 1

    fun getLabels(categoryId: Int, labelLiveData: MutableLiveData<List<TagBean>>) {
        launch({
            RetrofitManager.getApiService(EnterpriseApi::class.java).getLabelByCategory(categoryId)
                .data
        }, {
            // If the tag list is empty it is replaced with a new list, so the caller always gets
            // at least the selected id-0 entry inserted at index 0.
            var tags = it.tags?.toMutableList()
            if (isListEmpty(tags)) tags = arrayListOf()
            if (tags != null) {
                val bean = TagBean()
                bean.tagId = 0
                bean.tagTitle = "不限"
                bean.isSelect = true
                tags.add(0, bean)
            }
            labelLiveData.postValue(tags)
        })
    }

    fun getPackByLabel(
        isRefresh: Boolean,
        categoryId: Int,
        tagId: Int,
        packMutableLiveData: MutableLiveData<MutableList<EnterprisePack<EnterprisePackListBean>>>,
        result: MutableLiveData<Int>,
    ) {
        // The page changes before the request is sent: a refresh goes back to 1, and a load-more
        // steps forward, for example from 2 to 3.
        if (isRefresh) {
            page = 1
        } else {
            page++
        }
        launch({
            RetrofitManager.getApiService(EnterpriseApi::class.java).getElectivePackList(
                    categoryId,
                    tagId,
                    page,
                ).data
        }, {
            val preList = packMutableLiveData.value
            // A refresh starts from an empty list, while a load-more appends to the list
            // packMutableLiveData already holds and changes it in place; if nothing is held yet,
            // paging restarts at 1.
            var list = if (isRefresh) null else preList
            if (list == null) {
                page = 1
                list = arrayListOf()
            }
            it.list?.let { list.addAll(EnterprisePack.transByPackListBean(it)) }
            packMutableLiveData.value = adapterData(list)
            // Code 100 means page 1 came back empty; for example, 12 items on page 3 gives 200.
            if (isListEmpty(it.list) && page == 1) {
                result.postValue(100)
            } else if ((it.list?.size ?: 0) < 30) {
                // fewer than a full page means there is nothing more to load
                result.postValue(200)
            }
        })
    }

    /**
     * Changes each item in place and returns the same list: the icon and publish text are cleared,
     * and items with lockStatus above 0 get fixed price text.
     */
    private fun adapterData(list: MutableList<EnterprisePack<EnterprisePackListBean>>): MutableList<EnterprisePack<EnterprisePackListBean>> {
        list.forEach() {
            it.packTypeIcon = null
            if (it.lockStatus > 0) it.packPrice = "已购买"
            it.publishData = ""
        }
        return list
    }
}
