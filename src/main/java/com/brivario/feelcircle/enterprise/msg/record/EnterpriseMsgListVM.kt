/*
 * Loads the message list page by page through a repository, using record requests when
 * isRecordType is true and unread-message requests otherwise. initData zeroes pageNum before
 * loading, while nextPage sends the same request without resetting it, so paging state lives in
 * the BeanList held by recordList.
 */
package com.brivario.feelcircle.enterprise.msg.record

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.shukebase.bean.base.BeanList
import com.brivario.feelcircle.bean.MessageBean

class EnterpriseMsgListVM : BaseViewModel() {
    val recordList = MutableLiveData<BeanList<MessageBean>>()
    val deleteId = MutableLiveData<Int>()
    var isRecordType = false
    private val repo by lazy {
        EnterpriseMsgListRepo(viewModelScope, errorLiveData)
    }

    fun initData() {
        // While no list has arrived, value is null and the reset is skipped.
        recordList.value?.pageNum = 0
        if (isRecordType) {
            repo.getRecordList(recordList)
        } else {
            repo.getUnreadMessageList(recordList)
        }
    }

    fun nextPage() {
        if (isRecordType) {
            repo.getRecordList(recordList)
        } else {
            repo.getUnreadMessageList(recordList)
        }
    }

    fun deleteById(id: Int) {
        loadingShow.value = true
        repo.deleteById(id, deleteId)
    }

    fun deleteAll() {
        loadingShow.value = true
        repo.deleteAll(recordList)
    }

}
