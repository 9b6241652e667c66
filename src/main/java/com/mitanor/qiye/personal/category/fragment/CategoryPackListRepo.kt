/*
 * Loads a category's filtered pack list page by page and its tag list, picking the personal or
 * enterprise API by app version. Each call starts a coroutine through BaseRepo's launch and writes
 * the reply into LiveData passed in by the caller. The page field is shared across calls, so a
 * load more continues from the last page that was received.
 */
package com.mitanor.qiye.personal.category.fragment

import androidx.lifecycle.MutableLiveData
import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.base.utils.isListEmpty
import com.mitanor.qiye.enterprise.api.EnterpriseApi
import com.mitanor.qiye.personal.api.PersonalApi
import com.mitanor.qiye.personal.moduleitem.bean.pack.Pack
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukehttp.bean.PackSimpleIBean
import com.mitanor.shukehttp.bean.TagBean
import com.mitanor.shukehttp.retrofit.RetrofitManager
import kotlinx.coroutines.CoroutineScope

class CategoryPackListRepo(coroutineScope: CoroutineScope, errorLiveData: MutableLiveData<ApiException>) :
    BaseRepo(coroutineScope, errorLiveData) {
    var page = 1
    fun getPackList(
        isLoadMore: Boolean,
        map: Map<String, String>,
        packList: MutableLiveData<List<Pack<PackSimpleIBean>>>,
        resultLiveData: MutableLiveData<Int>
    ) {
        // The page moves only once the reply arrives, so a load more that fails leaves page as it
        // was.
        val requestPage = if (isLoadMore) page + 1 else 1
        launch({
            // isQiYeVersion chooses the enterprise API; otherwise the personal API is used, with
            // the same filters and page.
            if (!AppInfoUtil.isQiYeVersion())
                RetrofitManager.getApiService(PersonalApi::class.java)
                    .getFilterPackList(map, requestPage).data
            else
                RetrofitManager.getApiService(EnterpriseApi::class.java)
                    .getFilterPackList(map, requestPage).data
        }, { data ->
            page = requestPage
            // The list already shown is appended to in place and then set back on packList, so
            // observers get the longer list.
            var packs = packList.value as MutableList<Pack<PackSimpleIBean>>?
            if (!isLoadMore || packs == null) {
                // A load more with no list yet is treated as a fresh first page, so page drops
                // back to 1.
                page = 1
                packs = mutableListOf()
            }
            packs.addAll(data.list.map {
                Pack.transfer<PackSimpleIBean>(it, true).apply {
                    // The raw reply item is kept on the pack as extra.
                    extra = it
                }
            }.toMutableList())
            packList.value = packs
            // 100: nothing found on the first page; 200: no further pages (a page holds 30 items)
            if (isListEmpty(data.list) && page == 1) {
                resultLiveData.value = 100
            } else if (data.list.size % 30 != 0 || isListEmpty(data.list)) {
                resultLiveData.value = 200
            }
        })
    }

    fun getTags(
        categoryId: Int,
        tagList: MutableLiveData<List<TagBean>>
    ) {
        launch({
            if (!AppInfoUtil.isQiYeVersion())
                RetrofitManager.getApiService(PersonalApi::class.java).getTags(categoryId).data
            else
                RetrofitManager.getApiService(EnterpriseApi::class.java).getTags(categoryId).data
        }, {
            // Puts a preselected entry with tagId 0 first, for no tag filter; if tags is null,
            // tagList receives null.
            it.tags = it.tags?.toMutableList()?.apply { add(0, TagBean()
                .apply {
                    isSelect = true
                    tagTitle = "不限标签"
                    tagId = 0
                }) }
            tagList.value = it.tags
        })
    }
}
