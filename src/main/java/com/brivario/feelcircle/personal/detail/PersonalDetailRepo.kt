/*
 * Fetches a post's detail and performs like, unlike, share, comment and delete actions, publishing
 * each result into the MutableLiveData the caller passes in. Each method hands BaseRepo.launch two
 * blocks: the first calls a Retrofit service and returns its data, and the second takes that
 * result and updates state. The like, unlike, comment and review-delete results are merged into
 * the PostsBean already held by postDetailLiveData, so getDetail should have filled it first.
 */
package com.brivario.feelcircle.personal.detail

import androidx.lifecycle.MutableLiveData
import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.shukebase.bean.AddLikeBean
import com.mitanor.shukebase.bean.PostsBean
import com.mitanor.shukebase.event.DeleteCommentEvent
import com.mitanor.shukehttp.bean.CircleShareBean
import com.mitanor.shukehttp.retrofit.RetrofitManager
import com.mitanor.shukeui.comment.CommentApi
import com.brivario.feelcircle.api.PersonalApi
import kotlinx.coroutines.CoroutineScope
import org.greenrobot.eventbus.EventBus

class PersonalDetailRepo(coroutineScope: CoroutineScope, errorLiveData:MutableLiveData<ApiException>) : BaseRepo(coroutineScope, errorLiveData) {

    /**
     * Only the post field of the detail response is published.
     */
    fun getDetail(id: Int, commentObjectType:Int,postDetailLiveData: MutableLiveData<PostsBean>) {
        launch({
            RetrofitManager.getApiService(PersonalApi::class.java)
                .getFCDetail(id, commentObjectType).data
        }, {
            postDetailLiveData.value = it.post
        })
    }

    fun delete(commentId:Int,deleteLiveData:MutableLiveData<Any>) {
        launch({
            RetrofitManager.getApiService(CommentApi::class.java).delete(commentId).data
        }, {
            // The DeleteCommentEvent is posted before deleteLiveData is set, so that subscribers
            // elsewhere learn of the deletion; deleteLiveData receives the comment id, not the
            // response.
            EventBus.getDefault().post(DeleteCommentEvent(commentId))
            deleteLiveData.value = commentId
        })
    }

    fun thumbsUp(id: Int,postDetailLiveData: MutableLiveData<PostsBean>) {
        launch({
            RetrofitManager.getApiService(CommentApi::class.java).thumbsUp(id).data
        }, {
            // The loaded post is changed in place and then set again, which makes LiveData notify
            // its observers; if nothing is loaded, the value stays null.
            postDetailLiveData.value = setThumbsData(it,postDetailLiveData.value)
        })
    }

    fun cancelThumbsUp(id: Int, likeId: Int,postDetailLiveData: MutableLiveData<PostsBean>) {
        launch({
            RetrofitManager.getApiService(CommentApi::class.java).cancelThumbsUp(id, likeId).data
        }, {
            postDetailLiveData.value = setThumbsData(it,postDetailLiveData.value)
        })
    }

    /**
     * Copies the like state onto the post and replaces likeList with the server's list; a null
     * likeList stays null, and a null likeBean.list leaves it empty.
     */
    fun setThumbsData(likeBean: AddLikeBean, postsBean: PostsBean?):PostsBean? {
        postsBean?.apply {
            myLike = likeBean.myLike
            likeId = likeBean.likeId
            likesTotal = likeBean.likesTotal
            likeList?.clear()
            likeBean.list?.let {
                likeList?.addAll(it)
            }
        }
        return postsBean
    }

    fun getShare(postId: Int,isAnonymity: Int,shareLiveData: MutableLiveData<CircleShareBean>) {
        launch({
            RetrofitManager.getApiService(CommentApi::class.java)
                .getShare(postId,isAnonymity).data//分享
        }, {
            // The share data is passed straight through.
            shareLiveData.value = it
        })
    }

    fun comment(commentId: Int, referClientCustomerId: Int, content: String,postDetailLiveData: MutableLiveData<PostsBean>) {
        launch({
            RetrofitManager.getApiService(PersonalApi::class.java)
                .comment(commentId, referClientCustomerId, content).data//评论
        }, {
            // If no post is loaded yet, the response is dropped; otherwise the review list is
            // replaced by the server's list and the post is marked as reviewed by me.
            postDetailLiveData.value?.let {postsBean->
                postsBean.reviewList?.clear()
                postsBean.reviewList?.addAll(it.list)
                postsBean.myReview = true
                postDetailLiveData.value = postsBean
            }
        })
    }

    fun deleteMyComment(commentId: Int, reviewId: Int,postDetailLiveData: MutableLiveData<PostsBean>) {
        launch({
            RetrofitManager.getApiService(PersonalApi::class.java)
                .deleteMyComment(commentId, reviewId).data//删除评论
        }, {
            postDetailLiveData.value?.let {postsBean->
                postsBean.reviewList?.clear()
                // The myReview flag is worked out again from the returned list: with two reviews
                // where one has myReview true, it ends true, and with none it stays false.
                postsBean.myReview = false
                it.list.forEach { bean->
                    if (bean.myReview){
                        postsBean.myReview = true
                    }
                }
                postsBean.reviewList?.addAll(it.list)
                postDetailLiveData.value = postsBean
            }
        })
    }
}
