/*
 * Loads and deletes the user's personal messages. Each method passes the inherited launch a
 * request lambda that calls PersonalApi and a second lambda that receives its data. That second
 * lambda turns server records into MessageBean objects or confirmations and writes them into the
 * caller's MutableLiveData.
 */
package com.brivario.feelcircle.personal.msg.record

import androidx.lifecycle.MutableLiveData
import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.base.utils.DateUtil
import com.mitanor.shukebase.bean.base.BeanList
import com.mitanor.shukehttp.retrofit.RetrofitManager
import com.brivario.feelcircle.api.PersonalApi
import com.brivario.feelcircle.bean.MessageBean
import kotlinx.coroutines.CoroutineScope

/**
 * 个人消息列表
 */
class PersonalMsgListRepo(
    coroutineScope: CoroutineScope,
    errorLiveData: MutableLiveData<ApiException>
) : BaseRepo(coroutineScope, errorLiveData) {

    /**
     * 获取全部消息 列表（下一页）
     */
    fun getRecordList(list: MutableLiveData<BeanList<MessageBean>>) {
        // Derives the page from the LiveData's current value: a null value gives page 1, and
        // pageNum 2 gives page 3.
        val nextPage = (list.value?.pageNum ?: 0) + 1
        launch({
            RetrofitManager.getApiService(PersonalApi::class.java).getAllMessageList(nextPage).data
        }, {
            // Copies each server record field by field, renaming as it goes, for example
            // customerName to name and commentId to feelCircleId.
            val messageList = it.list.map {
                MessageBean().apply {
                    this.id = it.id
                    name = it.customerName
                    userId = it.customerId
                    avatar = it.customerAvatar
                    this.type = it.messageType
                    content = it.commentBody
                    img = it.commentImage
                    // Parses the server time with the fixed pattern, then re-renders it with
                    // DateUtil.format's own output format.
                    this.time = DateUtil.format(DateUtil.stringToDate(it.messageTime, "yyyy-MM-dd HH:mm:ss"))
                    reviewDes = it.reviewBody
                    feelCircleId = it.commentId
                }
            }.toList()
            // Replaces the value with a new BeanList holding only this page's items, so observers
            // must append pages themselves.
            list.value = BeanList<MessageBean>().apply {
                this.pageNum = nextPage
                this.list.addAll(messageList)
            }
        })
    }

    /**
     * 获取未读消息 列表
     */
    fun getUnreadMessageList(list: MutableLiveData<BeanList<MessageBean>>) {
        launch({
            RetrofitManager.getApiService(PersonalApi::class.java).getUnreadMessageList().data
        }, {
            val messageList = it.list.map {
                MessageBean().apply {
                    this.id = it.id
                    name = it.customerName
                    userId = it.customerId
                    avatar = it.customerAvatar
                    this.type = it.messageType
                    content = it.commentBody
                    img = it.commentImage
                    this.time = DateUtil.format(DateUtil.stringToDate(it.messageTime, "yyyy-MM-dd HH:mm:ss"))
                    reviewDes = it.reviewBody
                    feelCircleId = it.commentId
                }
            }.toList()
            list.value = BeanList<MessageBean>().apply {
                // The unread list is fetched unpaged, so pageNum is fixed at 1.
                this.pageNum = 1
                this.list.addAll(messageList)
            }
        })
    }

    fun deleteById(id: Int, deleteId: MutableLiveData<Int>) {
        launch({
            RetrofitManager.getApiService(PersonalApi::class.java).deleteMsgById(id).data
        }, {
            // Publishes the requested id rather than the response, so observers can drop that item
            // locally.
            deleteId.value = id
        })

    }

    fun deleteAll(list: MutableLiveData<BeanList<MessageBean>>) {
        launch({
            RetrofitManager.getApiService(PersonalApi::class.java).deleteAllMsg().data
        }, {
            // Publishes an empty list with pageNum 1.
            list.value = BeanList<MessageBean>().apply { this.pageNum = 1 }
        })
    }

}
