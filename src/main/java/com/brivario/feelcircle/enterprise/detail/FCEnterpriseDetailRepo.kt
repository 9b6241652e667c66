/*
 * Wraps EnterpriseApi calls for one post's detail screen. Each public method gives launch a lambda
 * that fetches a response's data through RetrofitManager and a second lambda that receives that
 * data and writes it into the LiveData the caller passed in. Like, unlike, comment and
 * review-delete results are merged into the PostsBean already held in postDetailLiveData, so
 * getDetail must have filled it first; otherwise nothing is merged.
 */
package com.brivario.feelcircle.enterprise.detail

import androidx.lifecycle.MutableLiveData
import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.shukebase.bean.AddLikeBean
import com.mitanor.shukebase.bean.PostsBean
import com.mitanor.shukebase.event.DeleteCommentEvent
import com.mitanor.shukehttp.bean.CircleShareBean
import com.mitanor.shukehttp.retrofit.RetrofitManager
import com.brivario.feelcircle.api.EnterpriseApi
import kotlinx.coroutines.CoroutineScope
import org.greenrobot.eventbus.EventBus

class FCEnterpriseDetailRepo(
    coroutineScope: CoroutineScope,
    errorLiveData: MutableLiveData<ApiException>
) : BaseRepo(coroutineScope,errorLiveData) {
    fun getDetail(id: Int, postDetailLiveData: MutableLiveData<PostsBean>) {
        launch({
            RetrofitManager.getApiService(EnterpriseApi::class.java).getFCDetail(id).data
        }, {
            // Only the post inside the detail response is published; the response's other fields
            // are dropped.
            postDetailLiveData.value =it.post
        })
    }

    /**
     * 删除
     */
    fun delete(commentId: Int,deleteLiveData: MutableLiveData<Any>) {
        launch({
            RetrofitManager.getApiService(EnterpriseApi::class.java).delete(commentId).data
        }, {
            EventBus.getDefault().post(DeleteCommentEvent(commentId))
            // The observer receives the commentId that was passed in, not anything from the server
            // reply.
            deleteLiveData.value = commentId
        })
    }

    fun thumbsUp(id: Int, postDetailLiveData: MutableLiveData<PostsBean>) {
        launch({
            RetrofitManager.getApiService(EnterpriseApi::class.java).thumbsUp(id).data
        }, {
            // The reply is merged into the cached post rather than replacing it, so only
            // like-related fields change.
            postDetailLiveData.value = setThumbsData(it,postDetailLiveData.value)
        })

    }

    fun cancelThumbsUp(id: Int, likeId: Int, postDetailLiveData: MutableLiveData<PostsBean>) {
        launch({
            RetrofitManager.getApiService(EnterpriseApi::class.java).cancelThumbsUp(id,likeId).data
        }, {
            postDetailLiveData.value = setThumbsData(it,postDetailLiveData.value)
        })
    }

    /**
     * Copies like state from the server reply into the cached post in place and returns that same
     * object; a null post stays null. The like list is cleared before refilling, so a reply with
     * no list leaves it empty.
     */
    private fun setThumbsData(
        likeBean: AddLikeBean,
        postsBean: PostsBean?
    ): PostsBean? {
        postsBean?.run {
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


    fun getShare(postId: Int, isAnonymity: Int, shareLiveData: MutableLiveData<CircleShareBean>) {
        launch({
            RetrofitManager.getApiService(EnterpriseApi::class.java).getShare(postId,isAnonymity).data
        }, {
            shareLiveData.value = it
        })
    }

    fun comment(
        commentId: Int,
        referClientCustomerId: Int,
        content: String,
        postDetailLiveData: MutableLiveData<PostsBean>
    ) {
        launch({
            RetrofitManager.getApiService(EnterpriseApi::class.java).comment(commentId,referClientCustomerId,content).data
        }, {
            postDetailLiveData.value?.apply {
                reviewList?.clear()
                reviewList?.addAll(it.list)
                myReview = true
                // Reassigning the mutated instance is what notifies observers, because editing its
                // fields alone does not.
                postDetailLiveData.value = this
            }
        })
    }

    fun deleteMyComment(
        commentId: Int,
        reviewId: Int,
        postDetailLiveData: MutableLiveData<PostsBean>
    ) {
        launch({
            RetrofitManager.getApiService(EnterpriseApi::class.java).deleteMyComment(commentId,reviewId).data
        }, {
            postDetailLiveData.value?.apply {
                reviewList?.clear()
                myReview = false
                // myReview is reset, then restored if any returned review is still the user's own,
                // for example when they had two reviews and deleted one.
                if (it.list.any { review -> review.myReview }) myReview = true
                reviewList?.addAll(it.list)
                postDetailLiveData.value = this
            }
        })
    }
}
