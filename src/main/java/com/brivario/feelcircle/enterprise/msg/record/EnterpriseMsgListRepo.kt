/*
 * Fetches enterprise customer messages through EnterpriseApi, converts each response item into a
 * MessageBean and publishes the result by assigning to LiveData the caller passes in. Each method
 * hands the inherited launch a request block and a result block, and only the result block writes
 * LiveData. Paging state lives in the caller's list LiveData: getRecordList reads the last pageNum
 * from it, while the unread and delete-all paths reset it to 1.
 */
package com.brivario.feelcircle.enterprise.msg.record

import androidx.lifecycle.MutableLiveData
import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.base.utils.DateUtil
import com.mitanor.shukebase.bean.base.BeanList
import com.mitanor.shukehttp.retrofit.RetrofitManager
import com.brivario.feelcircle.api.EnterpriseApi
import com.brivario.feelcircle.bean.MessageBean
import kotlinx.coroutines.CoroutineScope

class EnterpriseMsgListRepo(
        coroutineScope: CoroutineScope,
        errorLiveData: MutableLiveData<ApiException>
) : BaseRepo(coroutineScope, errorLiveData) {

    fun getRecordList(list: MutableLiveData<BeanList<MessageBean>>) {
        // A null value means nothing has loaded yet, so pageNum starts at 0 and the request asks
        // for page 1. If the current value holds pageNum 2, the next request is for page 3, 30
        // items per page.
        var pageNum = list.value?.pageNum ?: 0
        pageNum++
        launch({
            RetrofitManager.getApiService(EnterpriseApi::class.java)
                    .getAllMessageList(pageNum, 30)
                    .data
        }, {
            val data = it.list.map {
                MessageBean().apply {
                    id = it.id
                    name = it.customerName
                    userId = it.customerId
                    avatar = it.customerAvatar
                    type = it.messageType
                    content = it.commentBody
                    img = it.commentImage
                    // messageTime must match yyyy-MM-dd HH:mm:ss to be parsed before
                    // DateUtil.format reformats it for display.
                    time = DateUtil.format(
                            DateUtil
                                    .stringToDate(
                                            it.messageTime, "yyyy-MM-dd HH:mm:ss"
                                    )
                    )
                    reviewDes = it.reviewBody
                    feelCircleId = it.commentId
                }
            }
            // Replaces the value with a new BeanList holding only this page's items, so observers
            // must merge pages themselves. The incremented pageNum is stored only here, in the
            // result block.
            list.value = BeanList<MessageBean>().apply {
                this.pageNum = pageNum
                this.list.addAll(data)
            }
        })
    }

    fun getUnreadMessageList(list: MutableLiveData<BeanList<MessageBean>>) {
        launch({
            RetrofitManager.getApiService(EnterpriseApi::class.java)
                    .getUnreadMessageList()
                    .data
        }, {
            val data = it.list.map {
                MessageBean().apply {
                    id = it.id
                    name = it.customerName
                    userId = it.customerId
                    avatar = it.customerAvatar
                    type = it.messageType
                    content = it.commentBody
                    img = it.commentImage
                    time = DateUtil.format(
                            DateUtil
                                    .stringToDate(
                                            it.messageTime, "yyyy-MM-dd HH:mm:ss"
                                    )
                    )
                    reviewDes = it.reviewBody
                    feelCircleId = it.commentId
                }
            }
            list.value = BeanList<MessageBean>().apply {
                // Pinning pageNum to 1 makes a later getRecordList call request page 2.
                this.pageNum = 1
                this.list.addAll(data)
            }
        })
    }

    fun deleteById(id: Int, deleteId: MutableLiveData<Int>) {
        launch({
            RetrofitManager.getApiService(EnterpriseApi::class.java).deleteMsgById(id).data
        }, {
            // Posts the id that was passed in, not anything from the response, so observers can
            // drop that item from their own list.
            deleteId.value = id
        })
    }

    fun deleteAll(list: MutableLiveData<BeanList<MessageBean>>) {
        launch({
            RetrofitManager.getApiService(EnterpriseApi::class.java).deleteAllMsg().data
        }, {
            // Publishes an empty list with pageNum 1, so the next getRecordList call requests page
            // 2.
            list.value = BeanList<MessageBean>().apply {
                this.pageNum = 1
            }
        })
    }
}
