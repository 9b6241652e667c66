/*
 * Drives a paged message list: each load, page or delete hands the matching LiveData to a
 * repository built lazily with viewModelScope and errorLiveData, and isRecordType chooses between
 * the record list and the unread message list.
 */
package com.brivario.feelcircle.personal.msg.record

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.shukebase.bean.base.BeanList
import com.brivario.feelcircle.bean.MessageBean

class PersonalMsgListVM : BaseViewModel() {

    val recordList = MutableLiveData<BeanList<MessageBean>>()
    val deleteId = MutableLiveData<Int>()

    var isRecordType = false

    private val repo by lazy { PersonalMsgListRepo(viewModelScope, errorLiveData) }

    fun initData() {
        // This resets only when a list already exists; on the first load the value is null and
        // nothing is reset.
        recordList.value?.pageNum = 0
        if (isRecordType) {
            repo.getRecordList(recordList)
        } else {
            repo.getUnreadMessageList(recordList)
        }
    }

    fun nextPage() {
        if (isRecordType){
            repo.getRecordList(recordList)
        }else{
            repo.getUnreadMessageList(recordList)
        }
    }

    fun deleteById(id:Int){
        loadingShow.value = true
        repo.deleteById(id,deleteId)
    }

    fun deleteAll(){
        loadingShow.value = true
        repo.deleteAll(recordList)
    }
}
