/*
 * Forwards the detail screen's requests for a post (load, delete, like, unlike, reply, share,
 * delete own reply) to one repository. Each call hands over the LiveData that should receive the
 * result. Errors go to the inherited errorLiveData. Most actions write back into
 * postDetailLiveData, so an observer of that one stream sees the post after each change.
 */
package com.brivario.feelcircle.personal.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.shukebase.bean.PostsBean
import com.mitanor.shukehttp.bean.CircleShareBean

class PersonalDetailVM : BaseViewModel() {

    /**
     * Built lazily on first use so it can share viewModelScope and the base class's errorLiveData;
     * requests end when the ViewModel is cleared.
     */
    private val repository: PersonalDetailRepo by lazy {
        PersonalDetailRepo(viewModelScope, errorLiveData)
    }

    val postDetailLiveData = MutableLiveData<PostsBean>()
    val deleteLiveData = MutableLiveData<Any>()

    val shareLiveData = MutableLiveData<CircleShareBean>()

    fun getDetail(id: Int, commentObjectType: Int) {
        repository.getDetail(id, commentObjectType, postDetailLiveData)
    }

    fun delete(commentId: Int) {
        repository.delete(commentId, deleteLiveData)
    }

    fun thumbsUp(id: Int) {
        repository.thumbsUp(id, postDetailLiveData)
    }

    fun cancelThumbsUp(id: Int,likeId:Int) {
        repository.cancelThumbsUp(id, likeId,postDetailLiveData)
    }

    /**
     * 回复别人的回复,referClientCustomerId=replyClientCustomerId
     * 给评论回复也走这里
     */
    fun comment(referClientCustomerId: Int, content: String) {
        // Replies need the loaded post's commentId, so if getDetail has not yet delivered a post
        // this call does nothing and sends no request.
        postDetailLiveData.value?.let {
            repository.comment(
                it.commentId,
                referClientCustomerId,
                content,
                postDetailLiveData
            )
        }
    }

    fun getShare(id: Int, isAnonymity: Int) {
        repository.getShare(id, isAnonymity, shareLiveData)
    }

    fun deleteMyComment(commentId: Int, reviewId: Int) {
        repository.deleteMyComment(commentId, reviewId, postDetailLiveData)
    }
}
