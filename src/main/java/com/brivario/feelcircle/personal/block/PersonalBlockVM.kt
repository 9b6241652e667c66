/*
 * Feeds the block list and delete results to the UI through a repo bound to viewModelScope, so its
 * requests end when the ViewModel is cleared.
 */
package com.brivario.feelcircle.personal.block

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.shukebase.bean.base.BeanList
import com.mitanor.shukehttp.bean.BlockClientCustomerListBean

class PersonalBlockVM : BaseViewModel() {
    private val repo by lazy {
        PersonalBlockRepo(viewModelScope, errorLiveData)
    }

    var blockList = MutableLiveData<BeanList<BlockClientCustomerListBean>>()

    /** 删除成功后携带被删除的 blockId */
    var deleteResult = MutableLiveData<Int>()

    fun getBlock(){
        // Setting pageNum to 0 makes the repo request page 1, which is also what it requests when
        // nothing is loaded yet.
        blockList.value?.pageNum = 0
        repo.getBlockList(blockList)
    }

    fun nextPage(){
        // Continues from the pageNum stored in the last loaded page.
        repo.getBlockList(blockList)
    }

    fun delete(blockId: Int) {
        repo.removeFromBlock(blockId, deleteResult)
    }
}
