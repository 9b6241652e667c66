/*
 * Runs block-list requests through BaseRepo's launch on the given coroutine scope and publishes
 * each result into a LiveData supplied by the caller. The page to fetch is read from that
 * LiveData's current value, so it also holds the paging state.
 */
package com.brivario.feelcircle.personal.block

import androidx.lifecycle.MutableLiveData
import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.shukebase.bean.base.BeanList
import com.mitanor.shukehttp.bean.BlockClientCustomerListBean
import com.mitanor.shukehttp.retrofit.RetrofitManager
import com.brivario.feelcircle.api.PersonalApi
import kotlinx.coroutines.CoroutineScope

class PersonalBlockRepo(
    coroutineScope: CoroutineScope,
    errorLiveData: MutableLiveData<ApiException>
) : BaseRepo(coroutineScope, errorLiveData) {

    fun getBlockList(blockList: MutableLiveData<BeanList<BlockClientCustomerListBean>>) {
        // An empty LiveData gives page 1, and a stored pageNum of 2 requests page 3.
        val pageNum = (blockList.value?.pageNum ?: 0) + 1
        launch(
            {
                RetrofitManager.getApiService(PersonalApi::class.java)
                    .getBlockList(pageNum)
                    .data
            },
            {
                // The fetched page replaces the previous value instead of being appended to it.
                blockList.value = it
            }
        )
    }

    /**
     * 从黑名单中删除指定条目。
     * @param blockId 黑名单条目 ID
     * @param deleteResult 删除成功后传入被删除的 blockId
     */
    fun removeFromBlock(blockId: Int, deleteResult: MutableLiveData<Int>) {
        launch(
            { RetrofitManager.getApiService(PersonalApi::class.java).removeFromBlock(blockId).data },
            { deleteResult.value = blockId }
        )
    }
}
