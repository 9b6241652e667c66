/*
 * Holds the comment list screen's state as LiveData and forwards each user action to
 * CommentListRepo, which writes its results into the LiveData passed to it. getList feeds the
 * first-screen list, paging updates, footer state and the total in one call. newMessage reads once
 * and then polls every five seconds until cancelPolling disposes the subscription.
 */
package com.mitanor.shukeui.comment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.shukebase.bean.AddLikeBean
import com.mitanor.shukebase.bean.PostsBean
import com.mitanor.shukehttp.bean.CircleShareBean
import com.mitanor.shukehttp.bean.PostNewMessage
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class CommentListVM : BaseViewModel() {
    /**
     * Lazy, so the repository is built on first use. It shares this ViewModel's viewModelScope, so
     * its coroutines are cancelled when the ViewModel is cleared, and it reports errors through
     * errorLiveData.
     */
    private val repository by lazy {
        CommentListRepo(viewModelScope, errorLiveData)
    }

    //listview首屏刷新标志
    val listLiveData: MutableLiveData<List<PostsBean>> = MutableLiveData()

    //listview上拉、下拉刷新数据
    val updateLiveData: MutableLiveData<List<PostsBean>> = MutableLiveData()

    //listview底部状态
    val footLiveData: MutableLiveData<Any> = MutableLiveData()

    //删除标志
    val deleteLiveData: MutableLiveData<Int> = MutableLiveData()

    //屏蔽标志
    val shieldLiveData: MutableLiveData<Int> = MutableLiveData()

    //新消息标志
    val newMessageLiveData: MutableLiveData<PostNewMessage> = MutableLiveData()

    //点赞标志
    val likeLiveData: MutableLiveData<AddLikeBean> = MutableLiveData()

    //分享
    val shareLiveData: MutableLiveData<CircleShareBean> = MutableLiveData()

    //评论总数
    val commentTotal: MutableLiveData<Int> = MutableLiveData()

    fun getList(params: Map<String, String>, type: Int) {
        repository.getList(
            params, type, listLiveData, updateLiveData, footLiveData,commentTotal
        )
    }

    /**
     * 点赞
     * @param id commentId
     */
    fun thumbsUp(id: Int) {
        repository.thumbsUp(id, likeLiveData)
    }

    fun cancelThumbsUp(id: Int, likeId: Int) {
        repository.cancelThumbsUp(id, likeId, likeLiveData)
    }

    /**
     * 删除评论
     * @param id commentId
     */
    fun delete(id: Int) {
        repository.delete(id, deleteLiveData)
    }

    fun shield(blockClientCustomerId: Int) {
        repository.shield(blockClientCustomerId, shieldLiveData)
    }

    /**
     * Set by newMessage and disposed by cancelPolling.
     */
    private var disposable: Disposable? = null

    /**
     * 起一个轮询操作启动后会间隔5s读取一次
     */
    fun newMessage() {
        //先直接读取一次
        repository.getNewMessage(newMessageLiveData)
        // interval emits its first tick only after 5 s, not at once, which is why the direct read
        // above is needed.
        val timer = Observable.interval(5, TimeUnit.SECONDS)
        // Because an error consumer is supplied, a throw inside the tick handler ends the stream
        // quietly instead of reaching RxJava's global error handler.
        disposable = timer.subscribe({
            repository.getNewMessage(newMessageLiveData)
        }) {}
    }

    /**
     * 分享
     */
    fun getShare(postId: Int, isAnonymity: Int) {
        repository.getShare(postId, isAnonymity, shareLiveData)
    }

    /**
     * 取消每5s一次的轮询
     */
    fun cancelPolling() {
        disposable?.dispose()
    }
}
