/*
 * Exposes enterprise-circle post actions to the UI: list loading, like, unlike, delete, share link
 * and new-message polling. Each action forwards to a lazily built repository together with the
 * LiveData that should receive its result, and the screen observes those fields. The only state
 * the view model keeps itself is the polling subscription, which newMessage starts and
 * cancelPolling stops.
 */
package com.brivario.feelcircle.enterprise.list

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

/**
 * 企业圈列表相关
 */
class FCEnterpriseListVM : BaseViewModel() {
    private var disposable: Disposable? = null

    /**
     * Built on first use and handed viewModelScope and the base class's errorLiveData.
     */
    private val repository: FCEnterpriseRepo by lazy {
        FCEnterpriseRepo(viewModelScope, errorLiveData)
    }

    val listLiveData = MutableLiveData<List<PostsBean>>()
    val updateLiveData = MutableLiveData<List<PostsBean>>()
    val footLiveData = MutableLiveData<Any>()
    val deleteLiveData = MutableLiveData<Int>()
    val newMessageLiveData = MutableLiveData<PostNewMessage>()


    val likeLiveData = MutableLiveData<AddLikeBean>()

    val shareLiveData = MutableLiveData<CircleShareBean>()

    fun getList(params: Map<String, String>) {
        repository.getList(params, listLiveData, updateLiveData, footLiveData)
    }

    /**
     * 点赞
     */
    fun thumbsUp(id: Int) {
        repository.thumbsUp(id, likeLiveData)
    }

    /**
     * 取消点赞
     */
    fun cancelThumbsUp(id: Int, likeId: Int) {
        repository.cancelThumbsUp(id, likeId, likeLiveData)
    }

    /**
     * 删除
     */
    fun delete(id: Int) {
        repository.delete(id, deleteLiveData)
    }

    fun newMessage() {
        repository.getNewMessage(newMessageLiveData)
        // Fetches once right away, then every 5 seconds, because interval's first tick comes after
        // 5 s rather than at zero.
        val observable = Observable.interval(5, TimeUnit.SECONDS)
        disposable = observable.subscribe(
            {
                repository.getNewMessage(newMessageLiveData)
            }, {
                // 轮询出错时忽略
            }
        )
    }


    /**
     * 获取分享地址
     */
    fun getShare(postId: Int, isAnonymity: Int) {
        repository.getShare(postId, isAnonymity, shareLiveData)
    }

    fun cancelPolling() {
        // Does nothing if polling was never started.
        disposable?.dispose()
    }
}
