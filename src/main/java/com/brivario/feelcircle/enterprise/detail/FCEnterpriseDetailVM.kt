/*
 * Holds the state of a post detail screen and passes each action to FCEnterpriseDetailRepo, which
 * is built lazily with viewModelScope and errorLiveData. Detail loading, liking, unliking,
 * commenting and deleting one's own comment all get postDetailLiveData as their result target, so
 * one observer follows the post. Delete and share results go to their own streams.
 */
package com.brivario.feelcircle.enterprise.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.shukebase.bean.PostsBean
import com.mitanor.shukehttp.bean.CircleShareBean

class FCEnterpriseDetailVM : BaseViewModel() {

    private val repository by lazy {
        FCEnterpriseDetailRepo(viewModelScope, errorLiveData)
    }

    //帖子详情
    val postDetailLiveData = MutableLiveData<PostsBean>()

    //delete
    val deleteLiveData = MutableLiveData<Any>()

    //分享
    val shareLiveData = MutableLiveData<CircleShareBean>()

    //获取详情
    fun getDetail(id: Int) {
        repository.getDetail(id, postDetailLiveData)
    }

    fun delete(commentId: Int) {
        repository.delete(commentId, deleteLiveData)
    }

    //点赞
    fun thumbsUp(id: Int) {
        repository.thumbsUp(id, postDetailLiveData)
    }

    //取消点赞
    fun cancelThumbsUp(id: Int, likeId: Int) {
        repository.cancelThumbsUp(id, likeId, postDetailLiveData)
    }

    //评论
    fun comment(referClientCustomerId: Int, content: String) {
        // Needs a loaded post, since commentId is read from it; before any detail arrives the call
        // does nothing.
        postDetailLiveData.value?.let {
            repository.comment(
                it.commentId,
                referClientCustomerId,
                content,
                postDetailLiveData
            )
        }
    }

    //分享
    fun getShare(id: Int, isAnonymity: Int) {
        repository.getShare(id, isAnonymity, shareLiveData)
    }

    fun deleteMyComment(commentId: Int, reviewId: Int) {
        repository.deleteMyComment(commentId, reviewId, postDetailLiveData)
    }

}
