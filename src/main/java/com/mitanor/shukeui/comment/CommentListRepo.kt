/*
 * Runs comment-screen network calls through BaseRepo's launch, which takes two lambdas: the first
 * fetches data from the CommentApi service obtained via RetrofitManager, and the second receives
 * that data and writes it to LiveData passed in by the caller. The scope and errorLiveData are
 * handed to BaseRepo at construction. getList does the most work: it publishes the total, updates
 * the local circle record, builds a merged list with accumulation, forwards any updated posts, and
 * uses foot to signal the end of the list. The other calls publish the response, or the id they
 * were given, to a single LiveData.
 */
package com.mitanor.shukeui.comment

import androidx.lifecycle.MutableLiveData
import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.base.utils.isListEmpty
import com.mitanor.shukebase.bean.AddLikeBean
import com.mitanor.shukebase.bean.PostsBean
import com.mitanor.shukebase.db.helper.FeelCircleHelper
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukehttp.bean.CircleShareBean
import com.mitanor.shukehttp.bean.PostNewMessage
import com.mitanor.shukehttp.retrofit.RetrofitManager
import kotlinx.coroutines.CoroutineScope

class CommentListRepo(coroutineScope: CoroutineScope, errorLiveData: MutableLiveData<ApiException>) :
    BaseRepo(coroutineScope, errorLiveData) {

    fun getList(
        params: Map<String, String>, type: Int,
        listLiveData: MutableLiveData<List<PostsBean>>, updateLiveData: MutableLiveData<List<PostsBean>>,
        footLiveData: MutableLiveData<Any>, commentTotal: MutableLiveData<Int>
    ) {
        launch({
            val apiService = RetrofitManager.getApiService(CommentApi::class.java)
            apiService.getList(params).data
        }, {
            // Results are published in this order: total, the local circle update, the list, the
            // updated posts, then the end signal.
            commentTotal.value = it.total
            updateFirstCommentId(params["commentObjectType"], params["lastCommentId"], it.firstCommentId)
            listLiveData.value = accumulation(it.posts, it.hotPosts, params["lastCommentId"], type)
            if (!it.updatePosts.isListEmpty()) {
                updateLiveData.value = it.updatePosts
            }
            foot(it.posts, params["lastCommentId"], footLiveData)
        })
    }

    /**
     * 更新圈子变量
     */
    fun updateFirstCommentId(type: String?, lastCommentId: String?, firstCommentId: Int) {
        // Runs only on the first page of type 0, when both strings parse to 0. A missing map key
        // gives null and skips the update, while a non-numeric string makes toInt throw.
        if (type?.toInt() == 0 && lastCommentId?.toInt() == 0) {
            FeelCircleHelper.getInstance().updateFeelCircle(firstCommentId)
        }
    }

    /**
     * 底部提示
     */
    fun foot(list: List<PostsBean>?, lastCommentId: String?, footLiveData: MutableLiveData<Any>) {
        if (list != null) {
            // A page whose size is not a multiple of 20 counts as the last one, so 15 items posts
            // 0 and 40 items posts nothing. An empty page passes the modulo test, so the second
            // clause posts 0 only when a later page (lastCommentId above 0) comes back empty.
            if (list.size % 20 != 0 || (lastCommentId?.toInt()!! > 0 && list.size == 0)) footLiveData.value = 0
        }
    }

    /**
     * 累计排序
     */
    fun accumulation(
        list: List<PostsBean>?,
        hotList: List<PostsBean>?, lastCommentId: String?, type: Int
    ): MutableList<PostsBean> {
        val arrayList = mutableListOf<PostsBean>()
        // Types 0 and any unlisted value keep the latest posts as they are, 1 keeps only hot
        // posts, 2 only latest, and 3 puts hot before latest. The section titles are written onto
        // the caller's own first beans.
        when (type) {
            0 -> {//默认
                list?.let { arrayList.addAll(it) }
            }
            3 -> {//全部
                if (!list.isListEmpty()) {
                    list!![0].commentTypeTile = "最新感想"
                    arrayList.addAll(list)
                }
                if (!hotList.isListEmpty()) {
                    hotList!![0].commentTypeTile = "热门感想"
                    // Inserting at index 0 puts the hot block ahead of the latest block, so latest
                    // [a,b] and hot [h] become [h,a,b] with h titled.
                    arrayList.addAll(0, hotList)
                }
            }
            1 -> {//只看热门
                if (!hotList.isListEmpty()) {
                    hotList!![0].commentTypeTile = "热门感想"
                    arrayList.addAll(0, hotList)
                }
            }
            2 -> {//只看最新
                if (!list.isListEmpty()) {
                    list!![0].commentTypeTile = "最新感想"
                    arrayList.addAll(list)
                }
            }
            else -> {
                list?.let { arrayList.addAll(it) }
            }
        }
        return arrayList
    }

    /**
     * 点赞
     */
    fun thumbsUp(id: Int, likeLiveData: MutableLiveData<AddLikeBean>) {
        launch({
            val apiService = RetrofitManager.getApiService(CommentApi::class.java)
            apiService.thumbsUp(id).data
        }, {
            // The comment id is written onto the response so observers can tell which comment the
            // like result belongs to.
            it.commentId = id
            likeLiveData.value = it
        })
    }

    /**
     * 取消点赞
     */
    fun cancelThumbsUp(id: Int, likeId: Int, likeLiveData: MutableLiveData<AddLikeBean>) {
        launch({
            val apiService = RetrofitManager.getApiService(CommentApi::class.java)
            apiService.cancelThumbsUp(id, likeId).data
        }, {
            it.commentId = id
            likeLiveData.value = it
        })
    }

    /**
     * 删除文章
     */
    fun delete(id: Int, deleteLiveData: MutableLiveData<Int>) {
        launch({
            val apiService = RetrofitManager.getApiService(CommentApi::class.java)
            apiService.delete(id).data
        }, {
            // Publishes the requested id rather than the response body.
            deleteLiveData.value = id
        })
    }

    /**
     * 屏蔽用户
     * @param blockClientCustomerId Int 需要被屏蔽用户
     */
    fun shield(blockClientCustomerId: Int, shieldLiveData: MutableLiveData<Int>) {
        launch({
            val apiService = RetrofitManager.getApiService(CommentApi::class.java)
            apiService.shield(blockClientCustomerId).data
        }, {
            shieldLiveData.value = blockClientCustomerId
        })
    }

    /*
    * 获取最新消息
    * */
    fun getNewMessage(newMessageLiveData: MutableLiveData<PostNewMessage>) {
        launch({
            val apiService = RetrofitManager.getApiService(CommentApi::class.java)
            // The flag picks the endpoint: false calls newCommunityMessage and true calls
            // newClientMessage.
            if (!AppInfoUtil.isQiYeVersion) {
                apiService.newCommunityMessage().data
            } else apiService.newClientMessage().data
        }, {
            newMessageLiveData.value = it
        })
    }

    /*
     * 获取分享详情
     * */
    fun getShare(postId: Int, isAnonymity: Int, shareLiveData: MutableLiveData<CircleShareBean>) {
        launch({
            val apiService = RetrofitManager.getApiService(CommentApi::class.java)
            apiService.getShare(postId, isAnonymity).data
        }, {
            shareLiveData.value = it
        })
    }
}
